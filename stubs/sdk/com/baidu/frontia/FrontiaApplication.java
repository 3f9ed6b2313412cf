/*
 * Stand-in for Baidu Frontia's FrontiaApplication (the Application base class of the Baidu
 * push SDK, which is not served by any registry). It only is an Application; the push service
 * itself is not rebuilt.
 */
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
