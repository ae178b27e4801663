package core2.maz.com.core2.data.model;

/**
 * Answer of an analytics hit.
 */
public class GAMPResponseModel extends ResponseModel {


}
