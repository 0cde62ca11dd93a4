package com.cyvirel.CartoonImage;

import android.app.Activity;

/**
 * Content of each part tab of the creators, which show their grids in a pager instead.
 */
public class EmptyActivity extends Activity {
}
