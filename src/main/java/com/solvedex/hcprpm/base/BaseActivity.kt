/*
 * Shared base for the app's activities; it adds nothing to AppCompatActivity.
 */
package com.solvedex.hcprpm.base

import androidx.appcompat.app.AppCompatActivity

abstract class BaseActivity : AppCompatActivity()
