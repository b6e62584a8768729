/*
 * Kotlin extensions for views and text: finding the hosting activity, lambda-based text and
 * editor-action listeners, scrolling a NestedScrollView to a view, and number formatting.
 */
package com.solvedex.hcprpm.utils.extension

import android.content.ContextWrapper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView

fun View.getParentActivity(): AppCompatActivity? {
    var context = this.context
    // A view's context may be a themed wrapper around the activity, so this walks the baseContext
    // chain. It returns null when the chain ends without an AppCompatActivity.
    while (context is ContextWrapper) {
        if (context is AppCompatActivity) return context
        context = context.baseContext
    }
    return null
}

fun EditText.onTextChanged(block: (String) -> Unit) {
    addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(s: Editable?) = Unit
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = block(s.toString())
    })
}

fun EditText.onAction(actionId: Int, block: () -> Unit) {
    // Returns true, consuming the event, only for the matching action; other actions get default
    // handling.
    setOnEditorActionListener { _, id, _ -> (id == actionId).also { if (it) block() } }
}

/**
 * view.top is measured from the view's own parent, so it lines up only for views laid out directly
 * in the scroll view's content.
 */
fun NestedScrollView.smoothScrollTo(view: View) = smoothScrollTo(0, view.top)

fun String.Companion.empty() = ""

/**
 * Uses the default locale, so 2.5f with 2 digits may give "2.50" or "2,50".
 */
fun Float.formatDecimal(digits: Int) = "%.${digits}f".format(this)
