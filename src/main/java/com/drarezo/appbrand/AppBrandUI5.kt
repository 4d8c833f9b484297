package com.drarezo.appbrand

/** Mini-app window slot 5: AppBrandServiceStub gives each open mini-app task its own slot activity. */
class AppBrandUI5 : AppBrandUI()
