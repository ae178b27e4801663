/*
 * Picks the media route dialog to show when a cast session is requested: a controller for an
 * already selected matching route, otherwise a chooser limited to matching routes.
 */
package com.valsafen.android.internal.cast.chromecast;

import android.app.Dialog;
import android.content.Context;

import androidx.mediarouter.app.MediaRouteChooserDialog;
import androidx.mediarouter.app.MediaRouteControllerDialog;
import androidx.mediarouter.media.MediaRouteSelector;
import androidx.mediarouter.media.MediaRouter;

public class CastDialogFactory {

    /**
     * The default route is the device itself, so it never counts as a cast target even if it
     * matches the selector.
     */
    private static boolean isSelectableRoute(MediaRouteSelector mediaRouteSelector, MediaRouter.RouteInfo routeInfo) {
        return !routeInfo.isDefault() && routeInfo.matchesSelector(mediaRouteSelector);
    }

    public static Dialog createDialog(MediaRouter mediaRouter, MediaRouteSelector mediaRouteSelector, Context context) {
        Dialog dialog;
        if (isSelectableRoute(mediaRouteSelector, mediaRouter.getSelectedRoute())) {
            dialog = new MediaRouteControllerDialog(context);
        } else {
            MediaRouteChooserDialog chooserDialog = new MediaRouteChooserDialog(context);
            chooserDialog.setRouteSelector(mediaRouteSelector);
            dialog = chooserDialog;
        }
        return dialog;
    }

}
