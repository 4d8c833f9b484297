package com.drarezo.appbrand

/** Mini-app window slot 3: AppBrandServiceStub gives each open mini-app task its own slot activity. */
class AppBrandUI3 : AppBrandUI()
