package com.drarezo.appbrand

/** Mini-app window slot 2: AppBrandServiceStub gives each open mini-app task its own slot activity. */
class AppBrandUI2 : AppBrandUI()
