/*
 * Exposes four views of the profile screen, a back ImageView and three TextViews, as public final
 * fields so screen code can reach them directly; a subclass maps the inflated view tree and passes
 * the views to the constructor, which assigns each field once.
 */
package com.solvedex.hcprpm.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public abstract class ActivityProfileBinding extends ViewDataBinding {
    @NonNull
    public final android.widget.ImageView backIv;

    @NonNull
    public final android.widget.TextView profileDesignation;

    @NonNull
    public final android.widget.TextView profileInstitution;

    @NonNull
    public final android.widget.TextView profileName;

    /**
     * _localFieldCount goes to the base class, which sizes its observer slots from it.
     */
    protected ActivityProfileBinding(Object _bindingComponent, View _root, int _localFieldCount,
            android.widget.ImageView backIv, android.widget.TextView profileDesignation, android.widget.TextView profileInstitution, android.widget.TextView profileName) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backIv = backIv;
        this.profileDesignation = profileDesignation;
        this.profileInstitution = profileInstitution;
        this.profileName = profileName;
    }
}
