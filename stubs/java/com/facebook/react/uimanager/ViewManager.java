// Stand-in for React Native's ViewManager: only named as the element type of
// ReactPackage.createViewManagers; no view is managed here.
package com.facebook.react.uimanager;

import android.view.View;

public abstract class ViewManager<T extends View, C> {
}
