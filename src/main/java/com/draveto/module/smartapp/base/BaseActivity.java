/*
 * Plain Activity subclass with no members; the test's MainActivity extends it.
 */
package com.draveto.module.smartapp.base;

import android.app.Activity;

public class BaseActivity extends Activity {
}
