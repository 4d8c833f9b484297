package com.branoro.type;

/** How the main screen was reached: after login, from the splash, after the guide, or from itself. */
public enum MainFromType {
    LOGIN, SPLASH, GUIDE, MAIN
}
