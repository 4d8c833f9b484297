package com.drarezo.appbrand

/** Mini-app window slot 4: AppBrandServiceStub gives each open mini-app task its own slot activity. */
class AppBrandUI4 : AppBrandUI()
