/*
 * Holds an optional identifier and price and makes them Parcelable. The identifier is written
 * directly as a nullable string. The price is preceded by a presence int, because writeDouble
 * takes a primitive double that cannot be null.
 */
package core2.maz.com.core2.data.api.responsemodel

import android.os.Parcel
import android.os.Parcelable

data class IAPItemDataModel(
        var identifier: String? = null,
        var price: Double? = 0.0
) : Parcelable {
        /**
         * Reads fields in the same order writeToParcel writes them: the string first, then the
         * marker, and the double only if the marker is non-zero.
         */
        constructor(parcel: Parcel) : this(
                parcel.readString(),
                parcel.readInt().takeIf { it != 0 }?.let { parcel.readDouble() }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(identifier)
                // For example, price 4.99 writes 1 and then 4.99, while a null price writes only
                // 0.
                price?.let {
                        parcel.writeInt(1)
                        parcel.writeDouble(it)
                } ?: parcel.writeInt(0)
        }

        override fun describeContents(): Int {
                return 0
        }

        companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<IAPItemDataModel> {
                        override fun createFromParcel(source: Parcel): IAPItemDataModel {
                                return IAPItemDataModel(source)
                        }

                        override fun newArray(size: Int): Array<IAPItemDataModel?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
