/*
 * Holds optional google and amazon IAPItemDataModel entries and makes the pair Parcelable. Each
 * entry is written as an int presence marker, then its own fields, and is read back in the same
 * order, so google must always come before amazon.
 */
package core2.maz.com.core2.data.api.responsemodel

import android.os.Parcel
import android.os.Parcelable

data class IAPDataModel(
        var google: IAPItemDataModel? = null,
        var amazon: IAPItemDataModel? = null
) : Parcelable {
        /**
         * Reads one marker per entry: zero yields null, and any other value parses the nested
         * model from the current parcel position.
         */
        constructor(parcel: Parcel) : this (
                parcel.readInt().takeIf { it != 0 }?.let { IAPItemDataModel.CREATOR.createFromParcel(parcel) },
                parcel.readInt().takeIf { it != 0 }?.let { IAPItemDataModel.CREATOR.createFromParcel(parcel) }
        )

        override fun writeToParcel(parcel: Parcel, flags: Int) {
                // Writes marker 1 and then the payload, or marker 0 alone for null; this order
                // must match the constructor.
                google?.let {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, flags)
                } ?: parcel.writeInt(0)
                amazon?.let {
                        parcel.writeInt(1)
                        it.writeToParcel(parcel, flags)
                } ?: parcel.writeInt(0)
        }
        override fun describeContents(): Int {
                return 0
        }

        companion object {
                @JvmField
                val CREATOR = object : Parcelable.Creator<IAPDataModel> {
                        override fun createFromParcel(source: Parcel): IAPDataModel {
                                return IAPDataModel(source)
                        }

                        override fun newArray(size: Int): Array<IAPDataModel?> {
                                return arrayOfNulls(size)
                        }
                }
        }
}
