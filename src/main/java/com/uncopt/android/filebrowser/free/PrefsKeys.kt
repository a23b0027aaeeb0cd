/*
 * Produces preference key strings at run time from fixed arrays of Android framework attribute IDs
 * rather than from string literals. Each key method walks its own array once. At each step it
 * passes the sum of the previous entry and the current one to Scrambler.next with 93, adds 33, and
 * appends the result as one character, so a key is exactly as long as its array. The only shared
 * value is prefsHash, which seeds the first step of every key. The properties at the end forward
 * to these methods and nothing is cached, so every read rebuilds its string.
 */
package com.uncopt.android.filebrowser.free

import com.uncopt.android.filebrowser.sdk.Scrambler

/**
 * A singleton whose only field is fixed when the object initialises, so the key methods need no
 * set-up call and can run in any order. A given method returns the same string on every call as
 * long as Scrambler.next returns the same value for the same arguments.
 */
object PrefsKeys {

    /**
     * String.hashCode follows the fixed Java formula s[0]*31^(n-1) + ... + s[n-1], so this seed is
     * the same on every run and every device. It reaches only the first character of each key,
     * because the loops overwrite hash with the raw array entry after step one. Editing this
     * literal therefore changes the first character of every key here and nothing else.
     */
    private val prefsHash: Int = "com.uncopt.android.filebrowser.free.prefs".hashCode()

    /**
     * Encodes with Kotlin's default charset, UTF-8, and keeps bytes 0 to 15. The input must encode
     * to at least 16 bytes, because copyOfRange throws IndexOutOfBoundsException otherwise. A
     * 10-character ASCII string fails, while a 20-character ASCII string keeps only its first 16
     * characters.
     */
    fun toKeyBytes(s: String): ByteArray {
        // Bytes are cut without regard to character boundaries. For example, 15 ASCII characters
        // followed by 'é' encode to 17 bytes, and the copy keeps only the first of the two bytes
        // of 'é', so the result need not decode back to valid text.
        return s.toByteArray().copyOfRange(0, 16)
    }

    // Each character is scrambled from the previous entry (the prefs hash for the first one) plus the current entry.
    fun keyShowSilent(): String {
        // The order and content of this array define the key. Its 32 entries give a 32-character
        // string, and swapping two entries alters the character at each swapped position and the
        // one after it. The android.R.attr values are public framework constants, so the array
        // holds the same numbers on every device.
        val k = intArrayOf(android.R.attr.showSilent, android.R.attr.dialogPreferenceStyle, android.R.attr.noHistory,
                android.R.attr.privateImeOptions, android.R.attr.largeScreens, android.R.attr.layout_y,
                android.R.attr.maxEms, android.R.attr.wallpaperOpenExitAnimation,
                android.R.attr.textAppearanceLargeInverse, android.R.attr.textAppearanceLarge, android.R.attr.onClick,
                android.R.attr.directionPriority, android.R.attr.clearTaskOnLaunch, android.R.attr.right,
                android.R.attr.dialogLayout, android.R.attr.top, android.R.attr.quickContactBadgeStyleSmallWindowSmall,
                android.R.attr.gestureStrokeSquarenessThreshold, android.R.attr.indeterminateDuration,
                android.R.attr.baselineAlignedChildIndex, android.R.attr.antialias, android.R.attr.startOffset,
                android.R.attr.allowSingleTap, android.R.attr.keyEdgeFlags, android.R.attr.allowBackup,
                android.R.attr.digits, android.R.attr.scaleWidth, android.R.attr.fadeEnabled, android.R.attr.centerX,
                android.R.attr.keyLabel, android.R.attr.textAppearance, android.R.attr.inflatedId)
        var hash = prefsHash
        // A fresh builder on each call means the returned string never carries characters from an
        // earlier call.
        val sb = StringBuilder()
        // Visits entries strictly in index order, and the result depends on that order because
        // each step reads the entry before it.
        for (i in k.indices) {
            val cu = k[i]
            // Int addition wraps silently on overflow instead of throwing, so any pair of entries
            // gives a defined input. Only the return value plus 33 becomes the character, so the
            // range of Scrambler.next decides which characters can appear.
            sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
            // hash takes the raw entry, not the sum or the produced character, so character i
            // depends only on k[i-1] and k[i]. With entries a, b, c the inputs are prefsHash + a,
            // a + b and b + c, and changing b alters characters 1 and 2 but leaves character 0 as
            // it was.
            hash = cu
        }
        // One character is appended per entry, so the length always equals k.size.
        return sb.toString()
    }


    /**
     * Same construction as keyShowSilent over a 52-entry array, so this key is 52 characters long.
     */
    fun keyLayoutAbove(): String {
        // contentDescription appears three times, at entries 18, 22 and 24 counting from 1. It
        // still contributes three separate inputs, because each occurrence is summed with a
        // different predecessor: allowClearUserData, windowContentOverlay and toYScale.
        // layout_above likewise appears first and again at entry 40, where it follows checked
        // instead of being added to prefsHash.
        val k = intArrayOf(android.R.attr.layout_above, android.R.attr.activityOpenExitAnimation,
                android.R.attr.thicknessRatio, android.R.attr.quickContactBadgeStyleSmallWindowLarge,
                android.R.attr.state_active, android.R.attr.searchSuggestAuthority, android.R.attr.bottomDark,
                android.R.attr.includeFontPadding, android.R.attr.dropDownItemStyle, android.R.attr.layout_below,
                android.R.attr.antialias, android.R.attr.inAnimation, android.R.attr.buttonStyleSmall,
                android.R.attr.textColorTertiary, android.R.attr.updatePeriodMillis, android.R.attr.shouldDisableView,
                android.R.attr.allowClearUserData, android.R.attr.contentDescription, android.R.attr.maxLevel,
                android.R.attr.layout_marginBottom, android.R.attr.windowContentOverlay,
                android.R.attr.contentDescription, android.R.attr.toYScale, android.R.attr.contentDescription,
                android.R.attr.collapseColumns, android.R.attr.keepScreenOn, android.R.attr.listViewStyle,
                android.R.attr.textColorPrimary, android.R.attr.scaleHeight, android.R.attr.horizontalDivider,
                android.R.attr.topRightRadius, android.R.attr.typeface, android.R.attr.linksClickable,
                android.R.attr.iconPreview, android.R.attr.buttonStyleSmall, android.R.attr.icon,
                android.R.attr.keyTextSize, android.R.attr.overScrollHeader, android.R.attr.checked,
                android.R.attr.layout_above, android.R.attr.supportsUploading, android.R.attr.streamType,
                android.R.attr.dropDownHorizontalOffset, android.R.attr.windowHideAnimation, android.R.attr.lines,
                android.R.attr.taskOpenExitAnimation, android.R.attr.checkable,
                android.R.attr.expandableListViewWhiteStyle, android.R.attr.textAppearanceMediumInverse,
                android.R.attr.layout, android.R.attr.fadeOffset, android.R.attr.windowAnimationStyle)
        // hash is a local reset to prefsHash on each call, so no earlier call of any key method
        // can change this key.
        var hash = prefsHash
        val sb = StringBuilder()
        for (i in k.indices) {
            val cu = k[i]
            sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
            // Because only the raw entry carries forward, the repeated buttonStyleSmall at entries
            // 13 and 35 meets different neighbours, inAnimation and iconPreview, and so gets
            // different inputs.
            hash = cu
        }
        return sb.toString()
    }


    /**
     * A 10-entry array yields a 10-character key, the shortest built here.
     */
    fun keyFirstState(): String {
        // state_active also appears in keyLayoutAbove and keyNumStars, but here it is summed with
        // theme, so its input differs from those keys wherever the neighbour differs.
        val k = intArrayOf(android.R.attr.state_first, android.R.attr.imeActionLabel, android.R.attr.delay,
                android.R.attr.wallpaperIntraCloseExitAnimation, android.R.attr.theme, android.R.attr.state_active,
                android.R.attr.state_long_pressable, android.R.attr.tag, android.R.attr.typeface, android.R.attr.title)
        var hash = prefsHash
        val sb = StringBuilder()
        for (i in k.indices) {
            val cu = k[i]
            sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
            // Dropping the last entry, title, would shorten the key by one character and leave the
            // first nine unchanged, since no step looks ahead to later entries.
            hash = cu
        }
        return sb.toString()
    }


    /**
     * 23 entries, so a 23-character key.
     */
    fun keyPopupAnimation(): String {
        // popupAnimationStyle leads this array but sits 17th in keyNumStars, after antialias. As a
        // first entry it is added to prefsHash rather than to a neighbour, so the two positions
        // feed different inputs to Scrambler.next.
        val k = intArrayOf(android.R.attr.popupAnimationStyle, android.R.attr.textColorSecondary,
                android.R.attr.textColorSecondaryInverseNoDisable, android.R.attr.collapseColumns,
                android.R.attr.drawablePadding, android.R.attr.indeterminateDrawable,
                android.R.attr.textSelectHandleLeft, android.R.attr.keyIcon, android.R.attr.seekBarStyle,
                android.R.attr.inflatedId, android.R.attr.layout_y, android.R.attr.progressBarStyleSmallTitle,
                android.R.attr.clipChildren, android.R.attr.mimeType, android.R.attr.gestureColor,
                android.R.attr.readPermission, android.R.attr.installLocation, android.R.attr.targetClass,
                android.R.attr.autoLink, android.R.attr.outAnimation, android.R.attr.textAppearanceSmall,
                android.R.attr.includeFontPadding, android.R.attr.title)
        var hash = prefsHash
        val sb = StringBuilder()
        for (i in k.indices) {
            val cu = k[i]
            sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
            hash = cu
        }
        return sb.toString()
    }


    /**
     * 24 entries, giving a 24-character key.
     */
    fun keyScrollbarFade(): String {
        // Inserting an entry in the middle of this list shifts every later character one place to
        // the right. It also changes the character at the insertion point and the one after it,
        // while the characters before it stay the same.
        val k = intArrayOf(android.R.attr.scrollbarFadeDuration, android.R.attr.indicatorLeft, android.R.attr.layoutAnimation,
                android.R.attr.isScrollContainer, android.R.attr.progressBarStyleInverse,
                android.R.attr.windowSoftInputMode, android.R.attr.taskToBackExitAnimation,
                android.R.attr.scrollbarStyle, android.R.attr.textColorHighlight, android.R.attr.textSelectHandle,
                android.R.attr.resource, android.R.attr.childIndicatorLeft, android.R.attr.bottomMedium,
                android.R.attr.progressBarStyleHorizontal, android.R.attr.ratingBarStyleIndicator,
                android.R.attr.settingsActivity, android.R.attr.thickness, android.R.attr.completionHintView,
                android.R.attr.searchSuggestPath, android.R.attr.state_middle, android.R.attr.fadingEdge,
                android.R.attr.dither, android.R.attr.absListViewStyle, android.R.attr.animationOrder)
        var hash = prefsHash
        val sb = StringBuilder()
        for (i in k.indices) {
            val cu = k[i]
            sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
            hash = cu
        }
        return sb.toString()
    }


    /**
     * 24 entries, giving a 24-character key.
     */
    fun keyNumStars(): String {
        // numStars is also the first entry of keyTaskTransition, so both keys pass the identical
        // value prefsHash + numStars to Scrambler.next for their first character.
        val k = intArrayOf(android.R.attr.numStars, android.R.attr.filterTouchesWhenObscured, android.R.attr.multiprocess,
                android.R.attr.exported, android.R.attr.minWidth, android.R.attr.cycles,
                android.R.attr.allowTaskReparenting, android.R.attr.state_active, android.R.attr.debuggable,
                android.R.attr.state_last, android.R.attr.layout_below, android.R.attr.insetTop,
                android.R.attr.unselectedAlpha, android.R.attr.textFilterEnabled, android.R.attr.baselineAlignBottom,
                android.R.attr.antialias, android.R.attr.popupAnimationStyle, android.R.attr.fillBefore,
                android.R.attr.listViewWhiteStyle, android.R.attr.process, android.R.attr.completionHintView,
                android.R.attr.baselineAlignedChildIndex, android.R.attr.sharedUserLabel, android.R.attr.editorExtras)
        var hash = prefsHash
        val sb = StringBuilder()
        for (i in k.indices) {
            val cu = k[i]
            sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
            hash = cu
        }
        return sb.toString()
    }


    /**
     * 25 entries, giving a 25-character key.
     */
    fun keyEditTextPreference(): String {
        // The list mixes style, layout and manifest attributes, but the loop reads only their
        // integer values and never what each attribute means.
        val k = intArrayOf(android.R.attr.editTextPreferenceStyle, android.R.attr.toAlpha,
                android.R.attr.lineSpacingMultiplier, android.R.attr.tabStripEnabled, android.R.attr.screenSize,
                android.R.attr.thicknessRatio, android.R.attr.fadingEdge, android.R.attr.entryValues,
                android.R.attr.dialogTitle, android.R.attr.contentAuthority, android.R.attr.windowDisablePreview,
                android.R.attr.color, android.R.attr.itemTextAppearance, android.R.attr.editorExtras,
                android.R.attr.layout_centerVertical, android.R.attr.fadeScrollbars, android.R.attr.columnDelay,
                android.R.attr.testOnly, android.R.attr.buttonStyleSmall, android.R.attr.filterTouchesWhenObscured,
                android.R.attr.centerX, android.R.attr.layout_below, android.R.attr.layout_column,
                android.R.attr.candidatesTextStyleSpans, android.R.attr.voiceLanguage)
        var hash = prefsHash
        val sb = StringBuilder()
        for (i in k.indices) {
            val cu = k[i]
            sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
            hash = cu
        }
        return sb.toString()
    }


    /**
     * 19 entries, giving a 19-character key.
     */
    fun keySearchSuggest(): String {
        // Several of these attributes, such as exported, minWidth and color, recur in other keys'
        // arrays. Each array is a local built per call, so editing one list never changes another
        // key.
        val k = intArrayOf(android.R.attr.searchSuggestPath, android.R.attr.dropDownItemStyle, android.R.attr.exported,
                android.R.attr.minWidth, android.R.attr.windowTitleBackgroundStyle, android.R.attr.extraTension,
                android.R.attr.color, android.R.attr.useLevel, android.R.attr.tileMode,
                android.R.attr.expandableListPreferredChildIndicatorRight, android.R.attr.searchSuggestSelection,
                android.R.attr.smallIcon, android.R.attr.layout_weight, android.R.attr.maxLength,
                android.R.attr.weightSum, android.R.attr.shape, android.R.attr.scrollingCache,
                android.R.attr.nextFocusRight, android.R.attr.animateOnClick)
        var hash = prefsHash
        val sb = StringBuilder()
        for (i in k.indices) {
            val cu = k[i]
            sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
            hash = cu
        }
        return sb.toString()
    }


    /**
     * 20 entries, giving a 20-character key.
     */
    fun keyTaskTransition(): String {
        // soundEffectsEnabled appears at entries 3 and 5 with layout_alignTop between them. Its
        // second use is therefore summed with layout_alignTop instead of taskToBackEnterAnimation,
        // giving the two occurrences different inputs.
        val k = intArrayOf(android.R.attr.numStars, android.R.attr.taskToBackEnterAnimation,
                android.R.attr.soundEffectsEnabled, android.R.attr.layout_alignTop, android.R.attr.soundEffectsEnabled,
                android.R.attr.keepScreenOn, android.R.attr.searchSuggestSelection, android.R.attr.dropDownAnchor,
                android.R.attr.windowDisablePreview, android.R.attr.popupWindowStyle,
                android.R.attr.colorForegroundInverse, android.R.attr.filter, android.R.attr.fadingEdgeLength,
                android.R.attr.layout_alignBaseline, android.R.attr.footerDividersEnabled,
                android.R.attr.state_expanded, android.R.attr.columnDelay, android.R.attr.verticalDivider,
                android.R.attr.yesNoPreferenceStyle, android.R.attr.dial)
        var hash = prefsHash
        val sb = StringBuilder()
        for (i in k.indices) {
            val cu = k[i]
            sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
            hash = cu
        }
        return sb.toString()
    }


    /**
     * 11 entries, giving an 11-character key, one longer than keyFirstState.
     */
    fun keyBaselineAligned(): String {
        val k = intArrayOf(android.R.attr.baselineAligned, android.R.attr.initialLayout, android.R.attr.smoothScrollbar,
                android.R.attr.pivotY, android.R.attr.id, android.R.attr.scaleWidth, android.R.attr.selectable,
                android.R.attr.scrollingCache, android.R.attr.cursorVisible, android.R.attr.preferenceScreenStyle,
                android.R.attr.state_empty)
        var hash = prefsHash
        val sb = StringBuilder()
        for (i in k.indices) {
            val cu = k[i]
            sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
            hash = cu
        }
        return sb.toString()
    }


    /**
     * 16 entries, giving a 16-character key.
     */
    fun keyDividerHeight(): String {
        val k = intArrayOf(android.R.attr.dividerHeight, android.R.attr.queryActionMsg, android.R.attr.layout_alignTop,
                android.R.attr.antialias, android.R.attr.layout_x, android.R.attr.taskCloseEnterAnimation,
                android.R.attr.padding, android.R.attr.extraTension, android.R.attr.gravity,
                android.R.attr.state_checked, android.R.attr.bottomMedium, android.R.attr.typeface,
                android.R.attr.angle, android.R.attr.progressBarStyleInverse, android.R.attr.moreIcon,
                android.R.attr.textFilterEnabled)
        var hash = prefsHash
        val sb = StringBuilder()
        for (i in k.indices) {
            val cu = k[i]
            sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
            hash = cu
        }
        return sb.toString()
    }


    /**
     * 13 entries, giving a 13-character key.
     */
    fun keyCenterVertical(): String {
        val k = intArrayOf(android.R.attr.layout_centerVertical, android.R.attr.textSelectHandleWindowStyle,
                android.R.attr.layout_alignBottom, android.R.attr.shouldDisableView, android.R.attr.shadowColor,
                android.R.attr.wallpaperIntraCloseExitAnimation, android.R.attr.progressBarStyleLargeInverse,
                android.R.attr.ratingBarStyle, android.R.attr.measureAllChildren, android.R.attr.layout_gravity,
                android.R.attr.minLines, android.R.attr.rating, android.R.attr.repeatMode)
        var hash = prefsHash
        val sb = StringBuilder()
        for (i in k.indices) {
            val cu = k[i]
            sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
            hash = cu
        }
        return sb.toString()
    }


    /**
     * A computed property, not a stored value. The getter allocates this several-hundred-entry
     * array and runs the full loop on every read, so a caller that needs the key repeatedly pays
     * that cost each time unless it keeps the returned string.
     */
    val maxItemsPerRow: String
        get() {
            // maxItemsPerRow, bottomDark, host and several others occur more than once. Every
            // occurrence still adds one character, so the key length is the full entry count with
            // repeats included.
            val k = intArrayOf(android.R.attr.maxItemsPerRow, android.R.attr.startColor,
                    android.R.attr.wallpaperIntraOpenExitAnimation, android.R.attr.quickContactBadgeStyleWindowMedium,
                    android.R.attr.handleProfiling, android.R.attr.textAppearanceMedium, android.R.attr.centerColor,
                    android.R.attr.state_long_pressable, android.R.attr.tint, android.R.attr.autoStart,
                    android.R.attr.maxLength, android.R.attr.drawableBottom, android.R.attr.fromXScale,
                    android.R.attr.fromYScale, android.R.attr.showDefault, android.R.attr.minLines,
                    android.R.attr.textCheckMarkInverse, android.R.attr.angle, android.R.attr.fadeDuration,
                    android.R.attr.starStyle, android.R.attr.finishOnTaskLaunch, android.R.attr.textSize,
                    android.R.attr.fadeDuration, android.R.attr.layout_marginLeft, android.R.attr.isSticky,
                    android.R.attr.expandableListPreferredItemIndicatorRight, android.R.attr.gestureStrokeLengthThreshold,
                    android.R.attr.textScaleX, android.R.attr.state_expanded, android.R.attr.angle,
                    android.R.attr.queryActionMsg, android.R.attr.taskOpenExitAnimation,
                    android.R.attr.textColorSecondaryNoDisable, android.R.attr.dialogLayout,
                    android.R.attr.gestureStrokeType, android.R.attr.preferenceInformationStyle,
                    android.R.attr.maxItemsPerRow, android.R.attr.minLines, android.R.attr.dropDownListViewStyle,
                    android.R.attr.lines, android.R.attr.numStars, android.R.attr.bottomDark, android.R.attr.bottomDark,
                    android.R.attr.columnDelay, android.R.attr.searchSuggestSelection, android.R.attr.scrollViewStyle,
                    android.R.attr.eventsInterceptionEnabled, android.R.attr.windowHideAnimation, android.R.attr.radius,
                    android.R.attr.windowExitAnimation, android.R.attr.gestureStrokeWidth, android.R.attr.sharedUserId,
                    android.R.attr.layout_marginTop, android.R.attr.soundEffectsEnabled, android.R.attr.isRepeatable,
                    android.R.attr.installLocation, android.R.attr.toAlpha, android.R.attr.enabled,
                    android.R.attr.footerDividersEnabled, android.R.attr.layout_alignBaseline, android.R.attr.visibility,
                    android.R.attr.nextFocusLeft, android.R.attr.textStyle, android.R.attr.color,
                    android.R.attr.shadowColor, android.R.attr.y, android.R.attr.shadowColor,
                    android.R.attr.layout_centerVertical, android.R.attr.wallpaperOpenExitAnimation,
                    android.R.attr.progress, android.R.attr.startColor, android.R.attr.textColorSecondaryInverseNoDisable,
                    android.R.attr.listChoiceIndicatorSingle, android.R.attr.layout_centerInParent,
                    android.R.attr.horizontalGap, android.R.attr.paddingRight, android.R.attr.isModifier,
                    android.R.attr.fillEnabled, android.R.attr.persistentDrawingCache, android.R.attr.layout_marginLeft,
                    android.R.attr.expandableListPreferredItemIndicatorLeft, android.R.attr.bottomBright,
                    android.R.attr.layout_alignWithParentIfMissing, android.R.attr.cacheColorHint,
                    android.R.attr.layout_scale, android.R.attr.data, android.R.attr.keyTextSize,
                    android.R.attr.windowContentOverlay, android.R.attr.textSize, android.R.attr.keyPreviewLayout,
                    android.R.attr.widgetLayout, android.R.attr.overScrollFooter, android.R.attr.x, android.R.attr.key,
                    android.R.attr.keyLabel, android.R.attr.queryAfterZeroResults,
                    android.R.attr.finishOnCloseSystemDialogs, android.R.attr.unselectedAlpha,
                    android.R.attr.listSeparatorTextViewStyle, android.R.attr.text, android.R.attr.scrollbarStyle,
                    android.R.attr.dropDownHeight, android.R.attr.layoutAnimation, android.R.attr.inputType,
                    android.R.attr.textColorHintInverse, android.R.attr.isIndicator, android.R.attr.useLevel,
                    android.R.attr.priority, android.R.attr.fitsSystemWindows, android.R.attr.autoUrlDetect,
                    android.R.attr.inAnimation, android.R.attr.activityOpenExitAnimation,
                    android.R.attr.textAppearanceInverse, android.R.attr.baselineAlignBottom, android.R.attr.layout_x,
                    android.R.attr.dialogPreferenceStyle, android.R.attr.keyOutputText, android.R.attr.author,
                    android.R.attr.finishOnTaskLaunch, android.R.attr.accountType, android.R.attr.scrollHorizontally,
                    android.R.attr.popupLayout, android.R.attr.eventsInterceptionEnabled, android.R.attr.innerRadius,
                    android.R.attr.prompt, android.R.attr.toXScale, android.R.attr.overScrollHeader,
                    android.R.attr.duplicateParentState, android.R.attr.factor, android.R.attr.dashGap,
                    android.R.attr.scrollingCache, android.R.attr.taskToFrontEnterAnimation, android.R.attr.iconPreview,
                    android.R.attr.cycles, android.R.attr.layout, android.R.attr.yesNoPreferenceStyle,
                    android.R.attr.clipChildren, android.R.attr.action, android.R.attr.alphabeticShortcut,
                    android.R.attr.gridViewStyle, android.R.attr.minHeight, android.R.attr.windowShowWallpaper,
                    android.R.attr.variablePadding, android.R.attr.autoStart, android.R.attr.rowDelay,
                    android.R.attr.queryActionMsg, android.R.attr.textColorSecondary, android.R.attr.maxHeight,
                    android.R.attr.fromYScale, android.R.attr.itemTextAppearance, android.R.attr.extraTension,
                    android.R.attr.webTextViewStyle, android.R.attr.scrollY, android.R.attr.animationCache,
                    android.R.attr.layout_toRightOf, android.R.attr.maxLines, android.R.attr.layoutAnimation,
                    android.R.attr.keyPreviewOffset, android.R.attr.buttonStyleSmall, android.R.attr.host,
                    android.R.attr.animationDuration, android.R.attr.baselineAligned, android.R.attr.antialias,
                    android.R.attr.verticalSpacing, android.R.attr.sharedUserLabel, android.R.attr.fromYScale,
                    android.R.attr.scaleType, android.R.attr.focusableInTouchMode, android.R.attr.rowHeight,
                    android.R.attr.dropDownAnchor, android.R.attr.bottomDark, android.R.attr.searchSuggestAuthority,
                    android.R.attr.tabStripEnabled, android.R.attr.voiceLanguage, android.R.attr.isSticky,
                    android.R.attr.bufferType, android.R.attr.anyDensity, android.R.attr.preferenceInformationStyle,
                    android.R.attr.targetClass, android.R.attr.priority, android.R.attr.layout_column,
                    android.R.attr.dropDownVerticalOffset, android.R.attr.colorBackground, android.R.attr.useLevel,
                    android.R.attr.value, android.R.attr.shrinkColumns, android.R.attr.format, android.R.attr.drawableTop,
                    android.R.attr.popupKeyboard, android.R.attr.tension, android.R.attr.tabWidgetStyle,
                    android.R.attr.configure, android.R.attr.completionHint, android.R.attr.autoStart,
                    android.R.attr.scrollbarStyle, android.R.attr.listChoiceIndicatorMultiple, android.R.attr.textOn,
                    android.R.attr.mode, android.R.attr.reqFiveWayNav, android.R.attr.keyTextColor,
                    android.R.attr.tabStripRight, android.R.attr.layout_alignBaseline,
                    android.R.attr.progressBarStyleInverse, android.R.attr.listChoiceIndicatorSingle,
                    android.R.attr.scrollbarTrackHorizontal, android.R.attr.shrinkColumns, android.R.attr.smallIcon,
                    android.R.attr.dropDownVerticalOffset, android.R.attr.port, android.R.attr.textColorHint,
                    android.R.attr.popupLayout, android.R.attr.pathPattern, android.R.attr.resource,
                    android.R.attr.bottomLeftRadius, android.R.attr.targetPackage, android.R.attr.textColorTertiary,
                    android.R.attr.reqFiveWayNav, android.R.attr.lineSpacingMultiplier, android.R.attr.vmSafeMode,
                    android.R.attr.bottomMedium, android.R.attr.listViewStyle,
                    android.R.attr.expandableListPreferredChildIndicatorLeft, android.R.attr.maxHeight,
                    android.R.attr.disabledAlpha, android.R.attr.keyTextColor, android.R.attr.fillBefore,
                    android.R.attr.keyIcon, android.R.attr.value, android.R.attr.excludeFromRecents,
                    android.R.attr.state_expanded, android.R.attr.name, android.R.attr.progress,
                    android.R.attr.alphabeticShortcut, android.R.attr.ellipsize, android.R.attr.largeScreens,
                    android.R.attr.state_focused, android.R.attr.mapViewStyle, android.R.attr.exported,
                    android.R.attr.state_middle, android.R.attr.defaultValue, android.R.attr.overScrollHeader,
                    android.R.attr.allowSingleTap, android.R.attr.bottomDark, android.R.attr.indicatorRight,
                    android.R.attr.layout_alignTop, android.R.attr.indeterminateDuration, android.R.attr.maxEms,
                    android.R.attr.taskCloseEnterAnimation, android.R.attr.windowFullscreen, android.R.attr.summaryColumn,
                    android.R.attr.hand_hour, android.R.attr.summaryOn, android.R.attr.targetSdkVersion,
                    android.R.attr.settingsActivity, android.R.attr.maxWidth, android.R.attr.titleCondensed,
                    android.R.attr.detachWallpaper, android.R.attr.keyboardMode, android.R.attr.state_middle,
                    android.R.attr.maxLines, android.R.attr.smallScreens, android.R.attr.isIndicator,
                    android.R.attr.drawingCacheQuality, android.R.attr.host, android.R.attr.state_empty,
                    android.R.attr.textColorPrimaryNoDisable, android.R.attr.required, android.R.attr.paddingBottom,
                    android.R.attr.windowFrame, android.R.attr.toXScale, android.R.attr.listViewWhiteStyle,
                    android.R.attr.host, android.R.attr.childIndicatorRight, android.R.attr.permission,
                    android.R.attr.centerColor, android.R.attr.imeFullscreenBackground, android.R.attr.mapViewStyle,
                    android.R.attr.progressDrawable, android.R.attr.scrollbarAlwaysDrawVerticalTrack,
                    android.R.attr.keyLabel, android.R.attr.accountPreferences, android.R.attr.ignoreGravity,
                    android.R.attr.taskAffinity, android.R.attr.minEms, android.R.attr.includeInGlobalSearch,
                    android.R.attr.centerY, android.R.attr.useLevel, android.R.attr.centerDark,
                    android.R.attr.includeFontPadding, android.R.attr.queryActionMsg, android.R.attr.nextFocusDown,
                    android.R.attr.completionHint, android.R.attr.nextFocusDown, android.R.attr.detailColumn,
                    android.R.attr.activityOpenEnterAnimation, android.R.attr.initialLayout,
                    android.R.attr.windowShowWallpaper, android.R.attr.protectionLevel, android.R.attr.pathPattern,
                    android.R.attr.panelFullBackground, android.R.attr.imeActionId, android.R.attr.scrollbars,
                    android.R.attr.taskCloseExitAnimation, android.R.attr.fromYScale, android.R.attr.indeterminateDuration,
                    android.R.attr.state_single, android.R.attr.windowTitleStyle, android.R.attr.listDivider,
                    android.R.attr.expandableListPreferredItemIndicatorRight, android.R.attr.allowClearUserData,
                    android.R.attr.order, android.R.attr.hapticFeedbackEnabled, android.R.attr.persistentDrawingCache,
                    android.R.attr.gestureStrokeAngleThreshold, android.R.attr.textColorPrimaryInverseNoDisable,
                    android.R.attr.bottomOffset, android.R.attr.activityOpenEnterAnimation, android.R.attr.queryActionMsg,
                    android.R.attr.startColor, android.R.attr.color, android.R.attr.state_middle,
                    android.R.attr.directionPriority, android.R.attr.scaleGravity, android.R.attr.shadowDx,
                    android.R.attr.windowNoTitle, android.R.attr.keyPreviewLayout, android.R.attr.checkboxStyle,
                    android.R.attr.taskCloseEnterAnimation, android.R.attr.headerDividersEnabled,
                    android.R.attr.absListViewStyle, android.R.attr.name, android.R.attr.thicknessRatio,
                    android.R.attr.handleProfiling, android.R.attr.showDefault, android.R.attr.grantUriPermissions,
                    android.R.attr.scrollbarThumbVertical, android.R.attr.gestureStrokeAngleThreshold,
                    android.R.attr.glEsVersion, android.R.attr.columnDelay, android.R.attr.author,
                    android.R.attr.bufferType, android.R.attr.userVisible, android.R.attr.fadingEdgeLength,
                    android.R.attr.drawingCacheQuality, android.R.attr.textSize, android.R.attr.layout_marginRight,
                    android.R.attr.topOffset, android.R.attr.maxHeight, android.R.attr.seekBarStyle,
                    android.R.attr.layout_alignParentBottom, android.R.attr.state_checked, android.R.attr.initOrder,
                    android.R.attr.scrollbarTrackHorizontal, android.R.attr.title,
                    android.R.attr.wallpaperCloseEnterAnimation, android.R.attr.state_first, android.R.attr.host,
                    android.R.attr.resource, android.R.attr.windowTitleBackgroundStyle,
                    android.R.attr.descendantFocusability, android.R.attr.fromXDelta, android.R.attr.fromXScale,
                    android.R.attr.layout_alignBaseline, android.R.attr.spacing, android.R.attr.completionThreshold,
                    android.R.attr.bottomLeftRadius, android.R.attr.sharedUserId, android.R.attr.gestureStrokeType,
                    android.R.attr.layout, android.R.attr.height, android.R.attr.verticalGap, android.R.attr.screenSize,
                    android.R.attr.childIndicator, android.R.attr.hasCode, android.R.attr.allowBackup,
                    android.R.attr.queryAfterZeroResults, android.R.attr.progressBarStyleSmallTitle,
                    android.R.attr.stateNotNeeded, android.R.attr.keycode, android.R.attr.mimeType,
                    android.R.attr.preferenceCategoryStyle, android.R.attr.layout_centerInParent,
                    android.R.attr.taskCloseExitAnimation, android.R.attr.hint, android.R.attr.listPreferredItemHeight,
                    android.R.attr.scrollHorizontally, android.R.attr.minWidth, android.R.attr.selectable,
                    android.R.attr.multiprocess, android.R.attr.labelTextSize, android.R.attr.keyboardMode,
                    android.R.attr.tabStripLeft)
            // Seeded the same way as the methods above, so this key's first character also depends
            // on prefsHash.
            var hash = prefsHash
            val sb = StringBuilder()
            for (i in k.indices) {
                val cu = k[i]
                sb.append((Scrambler.next(hash + cu, 93) + 33).toChar())
                hash = cu
            }
            return sb.toString()
        }

    /**
     * Returns the object itself. The singleton holds no changing state, so
     * PrefsKeys.instance.keyNumStars and PrefsKeys.keyNumStars reach the same code.
     */
    val instance get() = this

    /**
     * Function form of maxItemsPerRow. It and the property on the next line both run the full
     * getter, so neither is cheaper than reading maxItemsPerRow directly.
     */
    fun keyMaxItemsPerRow(): String = maxItemsPerRow
    val keyMaxItemsPerRow: String get() = maxItemsPerRow
    /**
     * Each property below calls the method of the same name. Kotlin resolves a name followed by
     * parentheses to the function, so a getter never calls itself. Like the methods, these
     * properties rebuild the string on every read.
     */
    val keyShowSilent: String get() = keyShowSilent()
    val keyLayoutAbove: String get() = keyLayoutAbove()
    val keyFirstState: String get() = keyFirstState()
    val keyPopupAnimation: String get() = keyPopupAnimation()
    val keyScrollbarFade: String get() = keyScrollbarFade()
    val keyNumStars: String get() = keyNumStars()
    val keyEditTextPreference: String get() = keyEditTextPreference()
    val keyBaselineAligned: String get() = keyBaselineAligned()
    val keyCenterVertical: String get() = keyCenterVertical()
}
