package core2.maz.com.core2.utills

import android.graphics.PorterDuff

/** The blend modes that the colour-filter helpers take: the framework's own PorterDuff modes. */
typealias Mode = PorterDuff.Mode
