/*
 * An abstract data-binding class for the item_language layout: it exposes the layout's views as
 * final fields and holds a nullable NotificationPreference for a subclass to show. Every static
 * inflate and bind overload ends in a call to the ViewDataBinding library with
 * R.layout.item_language; the shorter ones only add the default component from DataBindingUtil.
 * Setting the model is left to the concrete subclass, which schedules the rebind.
 */
package com.torlelor.uc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;
import com.torlelor.uc.settingsnotification.models.NotificationPreference;

public abstract class ItemLanguageBinding extends ViewDataBinding {
  @Bindable
  protected NotificationPreference mNotifPreferenceModel;

  public final ConstraintLayout containerNotif;

  public final ImageView ivCollapse;

  public final UCLTextView txtDescription;

  public final UCLTextView txtLabel;

  public final UCLTextView txtLanguage;

  /**
   * The subclass passes the views it found in the inflated layout, and they are stored once here.
   */
  protected ItemLanguageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout containerNotif, ImageView ivCollapse, UCLTextView txtDescription,
      UCLTextView txtLabel, UCLTextView txtLanguage) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerNotif = containerNotif;
    this.ivCollapse = ivCollapse;
    this.txtDescription = txtDescription;
    this.txtLabel = txtLabel;
    this.txtLanguage = txtLanguage;
  }

  /**
   * Implementations store the model and request a rebind, so text updates happen later, not during
   * this call.
   */
  public abstract void setNotifPreferenceModel(@Nullable NotificationPreference notifPreferenceModel);

  @Nullable
  public NotificationPreference getNotifPreferenceModel() {
    return mNotifPreferenceModel;
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<ItemLanguageBinding>inflateInternal(inflater, R.layout.item_language, root, attachToRoot, component);
  }

  @NonNull
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ItemLanguageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemLanguageBinding>inflateInternal(inflater, R.layout.item_language, null, false, component);
  }

  @NonNull
  public static ItemLanguageBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ItemLanguageBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id producing an ItemLanguageBinding.
    return (ItemLanguageBinding)bind(component, view, R.layout.item_language);
  }
}
