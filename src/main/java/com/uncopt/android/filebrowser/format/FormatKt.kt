/*
 * Converts byte counts to and from short text like "1.50 KB", and timestamps to short date or time
 * text. formatSize joins the number and unit with a no-break space, which parseFormattedSize
 * splits on before multiplying back by powers of 1024.
 */
package com.uncopt.android.filebrowser.format

import com.uncopt.callSafely
import java.text.DateFormat
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * These default-locale short formatters are shared whenever formatDateTime lacks either a locale
 * or a time zone.
 */
val dateFormat: DateFormat? = DateFormat.getDateInstance(DateFormat.SHORT)
val timeFormat: DateFormat? = DateFormat.getTimeInstance(DateFormat.SHORT)

/**
 * parseFormattedSize reads the decimal separator from this formatter's default-locale symbols.
 */
val twoDecimalFormat: NumberFormat = DecimalFormat("0.00")
val oneDecimalFormat: NumberFormat = DecimalFormat("0.0")
val integerFormat: NumberFormat = DecimalFormat("0")

/**
 * Blank text gives -1, and a bare integer such as "3" becomes "3 B", which parses to 3.
 */
fun String.parseSize(byteUnit: String): Long =
	trim().let { if (it.isEmpty()) -1L else 0L.parseFormattedSize(if (it.toLongOrNull() == null) it else "$it $byteUnit") }

@JvmName("parseSizeOf") fun parseSize(text: String, byteUnit: String) = text.parseSize(byteUnit)

fun Long.parseFormattedSize(formattedSize: String): Long {
	// the last character is taken as the byte unit
	val b = formattedSize.substring(formattedSize.length - 1)
	// The no-break space that formatSize writes is tried first; text with neither kind of space
	// yields -1.
	var index = formattedSize.lastIndexOf("\u00a0")
	if (index < 0) {
		index = formattedSize.lastIndexOf(" ")
		if (index < 0) {
			return -1L
		}
	}
	val numberValue = formattedSize.substring(0, index)
		.replace((twoDecimalFormat as DecimalFormat).decimalFormatSymbols.decimalSeparator, '.').toDouble()
	val unit = formattedSize.substring(index + 1)
	var size = numberValue

	// The number part may carry decimals: "3 KB" with byte unit "B" gives 3072, and "1.50 KB"
	// gives 1536.
	if (unit == "G" + b) size *= 1024*1024*1024
    else if (unit == "M" + b) size *= 1024*1024
    if (unit == "K" + b) size *= 1024

	return size.toLong()
}

fun Long.formatSize(byteUnit: String): String {
	var shortenUnit = byteUnit
    var size = toFloat()

	// Each step over 999 divides by 1024, so 1000 becomes 0.98 KB rather than 1000 B.
	if (size > 999) {
		size /= 1024f
		shortenUnit = "K$byteUnit"
		if (size > 999) {
			size /= 1024f
			shortenUnit = "M$byteUnit"
			if (size > 999) {
				size /= 1024f
				shortenUnit = "G$byteUnit"
			}
		}
	}

	// Below 10 gets two decimals, below 100 one, and otherwise none, so 1.5 prints as 1.50 and 150
	// as 150.
	return when {
		size < 10  -> twoDecimalFormat.format(size) + "\u00a0" + shortenUnit
		size < 100 -> oneDecimalFormat.format(size) + "\u00a0" + shortenUnit
		else -> integerFormat.format(size) + "\u00a0" + shortenUnit
	}
}

@JvmName("formatSizeOf") fun formatSize(size: Long, byteUnit: String) = size.formatSize(byteUnit)

fun Long.formatDateTime(now: Long = currentTime(), locale: Locale? = null, tz: TimeZone? = null): String {
	if (now < 1 || this < 1) {
		return ""
	}

	// less than one day in milliseconds
	if (now - this < 86400000L) {
		fun newCalendar(): Calendar {
			return if (tz == null && locale == null) Calendar.getInstance()
			else if (tz == null) Calendar.getInstance(locale!!)
			else if (locale == null) Calendar.getInstance(tz)
			else Calendar.getInstance(tz, locale)
		}
		// Comparing weekdays keeps late times from yesterday as dates: Monday 23:00 seen at
		// Tuesday 01:00 is under a day old but still prints the date.
		val calendar = newCalendar()
		calendar.timeInMillis = now
		val nowDay = calendar.get(Calendar.DAY_OF_WEEK)
		calendar.timeInMillis = this
		if (calendar.get(Calendar.DAY_OF_WEEK) == nowDay) {
			val b = if (tz == null || locale == null) timeFormat
				else DateFormat.getTimeInstance(DateFormat.SHORT, locale)?.also { it.timeZone = tz }
			return callSafely { b?.format(Date(this)) } ?: ""
		}
	}

	val b = if (tz == null || locale == null) dateFormat
		else DateFormat.getDateInstance(DateFormat.SHORT, locale)?.also { it.timeZone = tz }
	return callSafely { b?.format(Date(this)) } ?: ""
}

@JvmName("formatDateTimeOf") fun formatDateTime(time: Long) = time.formatDateTime()

fun currentTime() = System.currentTimeMillis()
