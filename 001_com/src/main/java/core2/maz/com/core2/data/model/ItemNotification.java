package core2.maz.com.core2.data.model;

import core2.maz.com.core2.data.api.responsemodel.BaseItemResponseModel;

/**
 * The item that a push notification opens.
 */
public class ItemNotification extends BaseItemResponseModel {

}
