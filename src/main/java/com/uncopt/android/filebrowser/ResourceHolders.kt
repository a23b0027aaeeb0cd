package com.uncopt.android.filebrowser

// The names the code uses for resource ids: aapt's R classes and the Java id classes.
typealias StringRes = R.string
typealias PreferenceResources = R.xml
typealias FastTextViewStyleable = R.styleable
typealias DrawableIds = Drawable2
typealias Drawables = Drawable2
