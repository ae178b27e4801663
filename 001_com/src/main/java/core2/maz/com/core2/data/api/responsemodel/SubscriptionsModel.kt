/*
 * Holds one subscription tier with optional metadata and passes it between Android components as a
 * Parcelable. The parcel constructor must read values in the same order that writeToParcel writes
 * them, so a change to one side needs the same change to the other. CREATOR rebuilds instances
 * through that constructor.
 */
package core2.maz.com.core2.data.api.responsemodel

import android.os.Parcel
import android.os.Parcelable

data class SubscriptionsModel(
    var identifier: String? = null,
    var title: String? = null,
    var isDefault: Boolean = false,
    var metadata: List<SubscriptionsMetaData>? = null
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        // a zero marker means the list was null, otherwise the size and the items follow
        if (parcel.readInt() == 0) null else MutableList(parcel.readInt()) {
            SubscriptionsMetaData.CREATOR.createFromParcel(parcel)
        }
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(identifier)
        parcel.writeString(title)
        // The flag is stored as an int, 1 for true and 0 for false, which the constructor compares
        // against zero.
        parcel.writeInt(if (isDefault) 1 else 0)
        // The local copy allows a smart cast of the mutable property to non-null.
        val metadata = metadata
        if (metadata == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(metadata.size)
            for (data in metadata) {
                data.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionsModel> {
        override fun createFromParcel(parcel: Parcel): SubscriptionsModel {
            return SubscriptionsModel(parcel)
        }

        override fun newArray(size: Int): Array<SubscriptionsModel?> {
            return arrayOfNulls(size)
        }
    }
}
