package com.drarezo.appbrand

/** Mini-app window slot 1: AppBrandServiceStub gives each open mini-app task its own slot activity. */
class AppBrandUI1 : AppBrandUI()
