/*
 * An abstract data-binding class for the item_notification layout: it exposes the layout's icon,
 * two containers, three switches, label and a plain view as final fields, and holds a nullable
 * NotificationPreference for a subclass to display. Each static inflate and bind overload ends in
 * a call to the ViewDataBinding library with R.layout.item_notification; the shorter overloads
 * only add DataBindingUtil's default component. Setting the model and rebinding the views are left
 * to the concrete subclass.
 */
package com.torlelor.uc.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.torlelor.common.ui.UCLTextView;
import com.torlelor.uc.R;
import com.torlelor.uc.settingsnotification.models.NotificationPreference;

public abstract class ItemNotificationBinding extends ViewDataBinding {
  @Bindable
  protected NotificationPreference mNotifPreferenceModel;

  public final ImageView collapseExpandDetailsIcon;

  public final ConstraintLayout constraintContainer;

  public final ConstraintLayout switchContainer;

  public final Switch switchMail;

  public final Switch switchNotif;

  public final Switch switchSMS;

  public final UCLTextView txtLabel;

  public final View view2;

  /**
   * The subclass supplies the views it found in the inflated layout; they are stored once and
   * never reassigned.
   */
  protected ItemNotificationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView collapseExpandDetailsIcon, ConstraintLayout constraintContainer,
      ConstraintLayout switchContainer, Switch switchMail, Switch switchNotif, Switch switchSMS,
      UCLTextView txtLabel, View view2) {
    super(_bindingComponent, _root, _localFieldCount);
    this.collapseExpandDetailsIcon = collapseExpandDetailsIcon;
    this.constraintContainer = constraintContainer;
    this.switchContainer = switchContainer;
    this.switchMail = switchMail;
    this.switchNotif = switchNotif;
    this.switchSMS = switchSMS;
    this.txtLabel = txtLabel;
    this.view2 = view2;
  }

  /**
   * Implementations store the model and request a rebind, so view updates happen after this call,
   * not during it.
   */
  public abstract void setNotifPreferenceModel(@Nullable NotificationPreference notifPreferenceModel);

  @Nullable
  public NotificationPreference getNotifPreferenceModel() {
    return mNotifPreferenceModel;
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Returns a binding for item_notification, attached to root only when attachToRoot is true.
    return ViewDataBinding.<ItemNotificationBinding>inflateInternal(inflater, R.layout.item_notification, root, attachToRoot, component);
  }

  @NonNull
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @Deprecated Use DataBindingUtil.inflate(LayoutInflater, int, ViewGroup, boolean, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ItemNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<ItemNotificationBinding>inflateInternal(inflater, R.layout.item_notification, null, false, component);
  }

  @NonNull
  public static ItemNotificationBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Receives the DataBindingComponent instance typed as Object.
   * @Deprecated Use DataBindingUtil.bind(View, DataBindingComponent)
   */
  @NonNull
  @Deprecated
  public static ItemNotificationBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast relies on the layout id producing an ItemNotificationBinding.
    return (ItemNotificationBinding)bind(component, view, R.layout.item_notification);
  }
}
