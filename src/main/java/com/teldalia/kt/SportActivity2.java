package com.teldalia.kt;

/**
 * 计步页：只在 ActivityTaskUtil 中以类名判断是否在前台，当前版本没有入口
 */
public class SportActivity2 extends BaseActivity {
}
