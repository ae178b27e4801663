/*
 * Holds one purchase option (type, identifiers, rental window, event times, store data and
 * metadata) and flattens it to and from an Android Parcel. writeToParcel and the private
 * constructor must handle the same fields in the same order. Each nullable number, object or list
 * is preceded by an int flag: 1 when present, 0 when null.
 */
package core2.maz.com.core2.data.api.responsemodel

import android.os.Parcel
import android.os.Parcelable

data class MorePurchaseModel(

    var typeID: Int? = Int.MIN_VALUE,

    var typeName: String? = null,

    var identifier: String? = null,

    var title: String? = null,

    var isDefault: Boolean = false,

    var rentalStartTime: Long? = 0,

    var rentalFinishTime: Long? = 0,

    var eventStartTime: String? = null,

    var eventEndTime: String? = null,

    var iap: IAPDataModel?= null,

    var metaData: List<SubscriptionsMetaData>? = null,

    var rentalDurationText: String? = null

): Parcelable
{
    // Reached only through CREATOR. Each readInt() guard consumes the presence flag before the
    // value, so dropping one would shift every later field.
    private constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt() != 0,
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else IAPDataModel.CREATOR.createFromParcel(parcel),
        if (parcel.readInt() != 0) {
            // The size follows the presence flag, and exactly that many elements follow it, so an
            // empty list comes back as an empty ArrayList rather than null.
            val size = parcel.readInt()
            ArrayList<SubscriptionsMetaData>(size).apply {
                for (i in 0 until size) {
                    add(SubscriptionsMetaData.CREATOR.createFromParcel(parcel))
                }
            }
        } else {
            null
        },
        parcel.readString()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null typeID writes only a 0 flag, while the default Int.MIN_VALUE is non-null and is
        // written as a real value.
        typeID?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(typeName)
        parcel.writeString(identifier)
        parcel.writeString(title)
        // Written as 1 or 0; reading treats any nonzero int as true.
        parcel.writeInt(if (isDefault) 1 else 0)
        rentalStartTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        rentalFinishTime?.let {
            parcel.writeInt(1)
            parcel.writeLong(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(eventStartTime)
        parcel.writeString(eventEndTime)
        // The nested model writes its fields inline right after the flag, where
        // IAPDataModel.CREATOR reads them back.
        iap?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        metaData?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { metadata ->
                metadata.writeToParcel(parcel, flags)
            }
        } ?: parcel.writeInt(0)
        parcel.writeString(rentalDurationText)

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MorePurchaseModel> {
        override fun createFromParcel(parcel: Parcel): MorePurchaseModel {
            return MorePurchaseModel(parcel)
        }

        override fun newArray(size: Int): Array<MorePurchaseModel?> {
            return arrayOfNulls(size)
        }
    }
}
