package core2.maz.com.core2.data.model;

/**
 * A print subscription linked to the user.
 */
public class SubscribeDataModel extends PrintSubDataModel {

}
