package com.albetia.baodian.han;

/**
 * 国外的地图界面，用法和MapActivity相同（参数name、bg、lat、lng、style，style为2时返回la、lo）
 */
public class GooglePoiMapActivity extends MapActivity {
}
