package com.drarezo.imfile.api;

public interface IMFileEnv {
}
