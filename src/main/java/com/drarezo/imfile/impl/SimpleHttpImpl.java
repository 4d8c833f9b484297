package com.drarezo.imfile.impl;

public class SimpleHttpImpl {
}
