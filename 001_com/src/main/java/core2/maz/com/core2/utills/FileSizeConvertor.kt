/*
 * Size helpers built on binary units, where each unit is 1024 times the last: one picks a progress
 * update step from a byte count, the other formats a byte count as text with two decimals.
 */
package core2.maz.com.core2.utills

object FileSizeConvertor {

        /**
         * These are vars, but mega, giga and tera are computed once, so changing kilo later does
         * not change them.
         */
        var kilo: Long = 1024
        var mega = kilo * kilo
        var giga = mega * kilo
        var tera = giga * kilo

         fun getProgressUpdateInterval(size: Long): Float {
            var interval = 1f;
            if(size <= 0) return interval;

            // Branches run in order using integer division, so the first match wins: 30 MB gives
            // 30, which is under 50, so 3.0; exactly 5 GB matches the 3..5 range first, so 0.1.
            // Sizes from 100 MB up to just under 3 GB, and above 100 GB, match nothing and keep 1.
            when {
                (size/mega < 20) -> {
                    interval = 5f
                }
                (size/mega < 50) -> {
                    interval = 3.0f
                }
                (size/mega < 100) -> {
                    interval = 2f
                }
                (size/giga in 3L..5L) -> {
                    interval = .1f
                }
                (size/giga in 5L..10L) -> {
                    interval = .05f
                }
                (size/giga in 10L..15L) -> {
                    interval = .03f
                }
                (size/giga in 15L..20L) -> {
                    interval = .025f
                }
                (size/giga in 20L..25L) -> {
                    interval = .02f
                }
                (size/giga in 25L..100L) -> {
                    interval = .01f
                }
            }

            return interval;
        }

        fun getSize(size: Long): String {
            var s = ""
            val kb = size.toDouble() / kilo;
            val mb = kb / kilo;
            val gb = mb / kilo;
            val tb = gb / kilo;

            // Each unit's lower bound is inclusive, so 1536 becomes "1.50 KB" and 1023 stays "1023
            // Bytes"; negative sizes fall into the bytes case. String.format uses the default
            // locale, so the decimal mark may be a comma.
            when {
                size < kilo -> {
                    s = "$size Bytes"
                }
                size < mega && size >= kilo -> {
                    s = String.format("%.2f", kb) + " KB"
                }
                size < giga && size >= mega -> {
                    s = String.format("%.2f", mb) + " MB"
                }
                size < tera && size >= giga -> {
                    s = String.format("%.2f", gb) + " GB"
                }
                size >= tera -> {
                    s = String.format("%.2f", tb) + " TB"
                }
            }
            return s
        }

}
