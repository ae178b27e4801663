/*
 * Holds a subscription's duration, free-trial length, default flag and optional in-app purchase
 * data and flattens them into a Parcel; CREATOR reads the fields back in exactly the order
 * writeToParcel writes them.
 */
package core2.maz.com.core2.data.api.responsemodel

import android.os.Parcel
import android.os.Parcelable

/**
 * Subscription metadata; duration and freeTrial default to Integer.MIN_VALUE when not set.
 */
data class SubscriptionsMetaData(var duration: Int? = Integer.MIN_VALUE, var freeTrial: Int? = Integer.MIN_VALUE, var isDefault: Boolean = false, var iap: IAPDataModel?) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A leading 0/1 flag tells null from set, so a null duration takes one int and a set one
        // takes two.
        if (duration == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(duration!!)
        }
        if (freeTrial == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(freeTrial!!)
        }
        // The non-null Boolean is written as a single int, with no presence flag.
        if(isDefault) parcel.writeInt(1) else parcel.writeInt(0)
        if (iap == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // IAPDataModel writes its fields inline here, so reading must hand the parcel to
            // IAPDataModel.CREATOR at this point.
            iap!!.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionsMetaData> {
        override fun createFromParcel(parcel: Parcel): SubscriptionsMetaData {
            // Each nullable value is preceded by a presence flag
            return SubscriptionsMetaData(
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    if (parcel.readInt() == 0) null else parcel.readInt(),
                    parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else IAPDataModel.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SubscriptionsMetaData?> {
            return arrayOfNulls(size)
        }
    }


}
