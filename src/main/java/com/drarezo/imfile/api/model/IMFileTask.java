package com.drarezo.imfile.api.model;

public interface IMFileTask {
}
