/*
 * Keeps a process-wide table of file formats and answers lookups by file name, path, extension or
 * type name, falling back to a default type when nothing matches. initialize runs the registration
 * block once; until then defaultType is null, so any lookup that falls back to it throws. When a
 * Context is given, registration also drops secondary entries whose extension already has a
 * primary entry, and replays handler choices saved in preferences. resolveIntentHandlers builds
 * the list of activities that can open a file: saved choices first, else a query built from the
 * local path, else a query built from a wrapped URI. collectActivities and resolveLabels share the
 * "package|activity" string format that those saved choices use.
 */
package com.uncopt.android.filebrowser.mime

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.preference.PreferenceManager
import android.util.Log
import com.uncopt.android.filebrowser.StringRes
import com.uncopt.android.filebrowser.sdk.Drawables
import com.uncopt.android.filebrowser.sdk.FileTypes
import com.uncopt.android.filebrowser.sdk.wrapContentOrProxyUri
import com.uncopt.android.placeholder
import com.uncopt.android.readStringSet
import com.uncopt.android.uri.UriUtils
import java.io.File
import java.util.TreeSet

object MimeTypeRegistry {

    /**
     * Returns the object itself, so callers can use an instance-style accessor.
     */
    val instance get() = this

    /**
     * The JvmName is needed because the var defaultType already generates a JVM getter called
     * getDefaultType, and the two would clash.
     */
    @JvmName("defaultTypeOf") fun getDefaultType(): MimeType? = defaultType

    /**
     * Goes from name to extension to registered type; a name with no extension, or with an unknown
     * one, yields the default type's name.
     */
    fun getMimeTypeName(name: String): String = getTypeByExtension(getExtension(name)).name

    /**
     * findTypeByName falls back to defaultType, so the assertion only fails before initialize has
     * set defaultType.
     */
    fun getMimeType(name: String): MimeType = findTypeByName(name)!!

    /**
     * Set before registration starts, so a nested call to initialize during registration returns
     * at once. A Context passed on any later call is ignored, so the preference replay only
     * happens if the first call supplies one.
     */
    var initialized = false

    /**
     * Lookups lowercase the extension before reading this map, but registerType stores keys
     * exactly as given, so only lowercase keys can ever be found.
     */
    val mimeTypesByExtension: HashMap<String, MimeType> = HashMap(100)

    /**
     * Secondary table read by getLegacyTypeByExtension and written by registerLegacyType, with the
     * same lowercase-lookup rule as the primary map.
     */
    val legacyTypes = HashMap<String, MimeType2>(100)

    /**
     * The fallback for every lookup in this object; it is assigned only during registration.
     */
    var defaultType: MimeType? = null

    /**
     * Not synchronized: the flag is a plain var checked and set without locking.
     */
    fun initialize(context: Context? = null) {
        if (!initialized) {
            initialized = true
            registerTypes(context)
        }
    }

    /**
     * Runs once from initialize. The calls below run in order, so for any extension registered
     * twice through registerType, the later registration replaces the earlier one in the map.
     */
    @Suppress("SameParameterValue")
    private fun registerTypes(context: Context?) {

        // Positional arguments in the following calls follow the same order as the named ones
        // here: extract, example, archive, compressed. Calls that stop after example leave archive
        // and compressed at their defaults.
        MimeTypeEntry.createMimeType(FileTypes.JPEG, StringRes.jpeg, MimeTypeCategory.IMAGE, extract = false, example = "example.jpg", archive = false, compressed = true)
        MimeTypeEntry.createMimeType(FileTypes.PNG, StringRes.png, MimeTypeCategory.IMAGE, false, "example.png", false, true)
        MimeTypeEntry.createMimeType(FileTypes.GIF, StringRes.gif, MimeTypeCategory.IMAGE, false, "example.gif", false, true)
        MimeTypeEntry.createMimeType(FileTypes.WEBP, StringRes.webp, MimeTypeCategory.IMAGE, false, "example.webp")
        MimeTypeEntry.createMimeType(FileTypes.BITMAP, StringRes.bmp, MimeTypeCategory.IMAGE, false, "example.bmp", false, true)
        MimeTypeEntry.createMimeType(FileTypes.TARGA, StringRes.targa, MimeTypeCategory.IMAGE, false, "example.tga")
        MimeTypeEntry.createMimeType(FileTypes.ICO, StringRes.ico, MimeTypeCategory.IMAGE, false, "example.ico")
        MimeTypeEntry.createMimeType(FileTypes.TIFF, StringRes.tiff, MimeTypeCategory.IMAGE, false, "example.tiff", false, true)
        MimeTypeEntry.createMimeType(FileTypes.PCX, StringRes.pcx, MimeTypeCategory.IMAGE, false, "example.pcx")
        MimeTypeEntry.createMimeType(FileTypes.PSD, StringRes.photoshop, MimeTypeCategory.IMAGE, false, "example.psd", false, true)
        MimeTypeEntry.createMimeType(FileTypes.DNG, StringRes.dng, MimeTypeCategory.IMAGE, false, "example.dng", false, true)
        MimeTypeEntry.createMimeType(FileTypes.RAW, StringRes.raw, MimeTypeCategory.IMAGE, false, "example.raw", false, true)
        MimeTypeEntry.createMimeType(FileTypes.SRW, StringRes.samsung_raw, MimeTypeCategory.IMAGE, false, "example.srw", false, true)
        MimeTypeEntry.createMimeType(FileTypes.CR2, StringRes.raw, MimeTypeCategory.IMAGE, false, "example.cr2", false, true)

        MimeTypeEntry.createMimeType(FileTypes.MP3, StringRes.mp3, MimeTypeCategory.AUDIO, false, "example.mp3")
        MimeTypeEntry.createMimeType(FileTypes.AAC, StringRes.aac, MimeTypeCategory.AUDIO, false, "example.aac")
        MimeTypeEntry.createMimeType(FileTypes.FLAC, StringRes.flac, MimeTypeCategory.AUDIO, false, "example.flac")
        MimeTypeEntry.createMimeType(FileTypes.OGG, StringRes.ogg, MimeTypeCategory.AUDIO, false, "example.ogg")
        MimeTypeEntry.createMimeType(FileTypes.WAV, StringRes.wav, MimeTypeCategory.AUDIO, false, "example.wav")
        MimeTypeEntry.createMimeType(FileTypes.MIDI, StringRes.midi, MimeTypeCategory.AUDIO, false, "example.midi")
        MimeTypeEntry.createMimeType(FileTypes.M3U, StringRes.m3u, MimeTypeCategory.AUDIO, false, "example.m3u")
        MimeTypeEntry.createMimeType(FileTypes.PLS, StringRes.scpls, MimeTypeCategory.AUDIO, false, "example.pls")

        MimeTypeEntry.createMimeType(FileTypes.WMA, StringRes.wma, MimeTypeCategory.AUDIO, false, "example.wma")
        MimeTypeEntry.createMimeType(FileTypes.AIFF, StringRes.aiff, MimeTypeCategory.AUDIO, false, "example.aiff")

        MimeTypeEntry.createMimeType(FileTypes.MPEG, StringRes.mpeg, MimeTypeCategory.VIDEO, false, "example.mpeg")
        MimeTypeEntry.createMimeType(FileTypes.M4V, StringRes.m4v, MimeTypeCategory.VIDEO, false, "example.m4v")
        MimeTypeEntry.createMimeType(FileTypes.MP4, StringRes.mp4, MimeTypeCategory.VIDEO, false, "example.mpeg4")
        MimeTypeEntry.createMimeType(FileTypes.THREEGP, StringRes.threegpp, MimeTypeCategory.VIDEO, false, "example.3gpp")
        MimeTypeEntry.createMimeType(FileTypes.TS, StringRes.ts, MimeTypeCategory.VIDEO, false, "example.ts")
        MimeTypeEntry.createMimeType(FileTypes.MKV, StringRes.mkv, MimeTypeCategory.VIDEO, false, "example.mkv")
        MimeTypeEntry.createMimeType(FileTypes.WEBM, StringRes.webm, MimeTypeCategory.VIDEO, false, "example.webm")
        MimeTypeEntry.createMimeType(FileTypes.M2TS, StringRes.m2ts, MimeTypeCategory.VIDEO, false, "example.m2ts")
        MimeTypeEntry.createMimeType(FileTypes.AVC, StringRes.avc, MimeTypeCategory.VIDEO, false, "example.vc1")
        MimeTypeEntry.createMimeType(FileTypes.OGV, StringRes.ogv, MimeTypeCategory.VIDEO, false, "example.ogv")

        MimeTypeEntry.createMimeType(FileTypes.AVI, StringRes.avi, MimeTypeCategory.VIDEO, false,"example.avi")
        MimeTypeEntry.createMimeType(FileTypes.WMV, StringRes.wmv, MimeTypeCategory.VIDEO, false,"example.wmv")
        MimeTypeEntry.createMimeType(FileTypes.MOV, StringRes.mov, MimeTypeCategory.VIDEO, false,"example.mov")

        MimeTypeEntry.createMimeType(FileTypes.TXT, StringRes.plain, MimeTypeCategory.TEXT, false, "example.txt")
        MimeTypeEntry.createMimeType(FileTypes.RTF, StringRes.rtf, MimeTypeCategory.TEXT, false, "example.rtf")
        MimeTypeEntry.createMimeType(FileTypes.CSV, StringRes.csv, MimeTypeCategory.TEXT, false, "example.csv")
        MimeTypeEntry.createMimeType(FileTypes.TSV, StringRes.tsv, MimeTypeCategory.TEXT, false, "example.tsv")
        MimeTypeEntry.createMimeType(FileTypes.SH, StringRes.sh, MimeTypeCategory.TEXT, false, "example.sh")
        MimeTypeEntry.createMimeType(FileTypes.ZSH, StringRes.zsh, MimeTypeCategory.TEXT, false, "example.zsh")
        MimeTypeEntry.createMimeType(FileTypes.KSH, StringRes.ksh, MimeTypeCategory.TEXT, false, "example.ksh")
        MimeTypeEntry.createMimeType(FileTypes.BASH, StringRes.bsh, MimeTypeCategory.TEXT, false, "example.bsh")
        MimeTypeEntry.createMimeType(FileTypes.JS, StringRes.js, MimeTypeCategory.TEXT, false, "example.js")
        MimeTypeEntry.createMimeType(FileTypes.VBS, StringRes.vbs, MimeTypeCategory.TEXT, false, "example.vbs")
        MimeTypeEntry.createMimeType(FileTypes.HTML, StringRes.html, MimeTypeCategory.TEXT, false, "example.htm")
        MimeTypeEntry.createMimeType(FileTypes.CSS, StringRes.css, MimeTypeCategory.TEXT, false, "example.css")
        MimeTypeEntry.createMimeType(FileTypes.MATHML, StringRes.mathml, MimeTypeCategory.TEXT, false, "example.mml")
        MimeTypeEntry.createMimeType(FileTypes.XML, StringRes.xml, MimeTypeCategory.TEXT, false, "example.dtd")
        MimeTypeEntry.createMimeType(FileTypes.DIFF, StringRes.diff, MimeTypeCategory.TEXT, false, "example.diff")

        MimeTypeEntry.createMimeType(FileTypes.SRC, StringRes.sourcecode, MimeTypeCategory.TEXT, false, "example.java")

        // The extract flag set here drives getCompressedExtension, which only inspects types whose
        // extract flag is true.
        MimeTypeEntry.createMimeType(FileTypes.APK, StringRes.apk, MimeTypeCategory.OTHER, extract = true, example = "example.apk")

        MimeTypeEntry.createMimeType(FileTypes.BZIP2, StringRes.bzip2, MimeTypeCategory.OTHER, extract = true, example = "bz2", archive = true)
        MimeTypeEntry.createMimeType(FileTypes.GZIP, StringRes.gzip, MimeTypeCategory.OTHER, extract = true, example = "example.gz", archive = true)

        MimeTypeEntry.createMimeType(FileTypes.TAR, StringRes.tar, MimeTypeCategory.OTHER, extract = true, example = "example.tar")
        MimeTypeEntry.createMimeType(FileTypes.ZIP, StringRes.zip, MimeTypeCategory.OTHER, extract = true, example = "example.zip")
        MimeTypeEntry.createMimeType(FileTypes.JAR, StringRes.jar, MimeTypeCategory.OTHER, extract = true, example = "example.jar")

        MimeTypeEntry.createMimeType(FileTypes.KMZ, StringRes.kmz, MimeTypeCategory.OTHER, extract = true, example = "example.kmz")

        MimeTypeEntry.createMimeType(FileTypes.SEVENZIP, StringRes.sevenz, MimeTypeCategory.OTHER, extract = false, example = "example.7z")

        MimeTypeEntry.createMimeType(FileTypes.ACE, StringRes.ace, MimeTypeCategory.OTHER, extract = false, example = "example.ace")
        MimeTypeEntry.createMimeType(FileTypes.CAB, StringRes.cab, MimeTypeCategory.OTHER, extract = false, example = "example.cab")
        MimeTypeEntry.createMimeType(FileTypes.DMG, StringRes.dmg, MimeTypeCategory.OTHER, extract = false, example = "example.dmg")
        MimeTypeEntry.createMimeType(FileTypes.RAR, StringRes.rar, MimeTypeCategory.OTHER, extract = false, example = "example.rar")
        MimeTypeEntry.createMimeType(FileTypes.SIT, StringRes.sit, MimeTypeCategory.OTHER, extract = false, example = "example.sit")
        MimeTypeEntry.createMimeType(FileTypes.ISO, StringRes.iso, MimeTypeCategory.OTHER, extract = false, example = "example.iso")

        MimeTypeEntry.createMimeType(FileTypes.EPUB, StringRes.epub, MimeTypeCategory.OTHER, extract = true, example = "example.epub")
        MimeTypeEntry.createMimeType(FileTypes.CBZ, StringRes.cbz, MimeTypeCategory.OTHER, extract = true, example = "example.cbz")
        MimeTypeEntry.createMimeType(FileTypes.AZW, StringRes.azw, MimeTypeCategory.OTHER, extract = false, example = "example.azw")
        MimeTypeEntry.createMimeType(FileTypes.MOBI, StringRes.mobipocket, MimeTypeCategory.OTHER, extract = false, example = "example.prc")

        MimeTypeEntry.createMimeType(FileTypes.HTA, StringRes.hta, MimeTypeCategory.OTHER, extract = false, example = "example.hta")
        MimeTypeEntry.createMimeType(FileTypes.PDB, StringRes.pdb, MimeTypeCategory.OTHER, extract = false, example = "example.pdb")
        MimeTypeEntry.createMimeType(FileTypes.P12, StringRes.pkcs12, MimeTypeCategory.OTHER, extract = false, example = "example.p12")
        MimeTypeEntry.createMimeType(FileTypes.P7B, StringRes.p7b, MimeTypeCategory.OTHER, extract = false, example = "example.p7b")
        MimeTypeEntry.createMimeType(FileTypes.P7R, StringRes.p7r, MimeTypeCategory.OTHER, extract = false, example = "example.p7r")
        MimeTypeEntry.createMimeType(FileTypes.P7C, StringRes.p7c, MimeTypeCategory.OTHER, extract = false, example = "example.p7c")
        MimeTypeEntry.createMimeType(FileTypes.P7S, StringRes.p7s, MimeTypeCategory.OTHER, extract = false, example = "example.p7s")
        MimeTypeEntry.createMimeType(FileTypes.CRL, StringRes.crl, MimeTypeCategory.OTHER, extract = false, example = "example.crl")
        MimeTypeEntry.createMimeType(FileTypes.CRT, StringRes.cert, MimeTypeCategory.OTHER, extract = false, example = "example.der")
        MimeTypeEntry.createMimeType(FileTypes.PEM, StringRes.pem, MimeTypeCategory.OTHER, extract = false, example = "example.pem")
        MimeTypeEntry.createMimeType(FileTypes.PDF, StringRes.pdf, MimeTypeCategory.OTHER, extract = false, example = "example.pdf")

        // Built through the constructor rather than createMimeType, with an explicit icon and
        // extension list.
        MimeTypeEntry("vnd.android.cursor.dir/*", StringRes.directory, Drawables.IC_FOLDER, arrayOf("/"), MimeTypeCategory.OTHER, extract = false, example = "exmaple/")
        // Keeps the created entry as the fallback type. From this point on, lookups and
        // findTypeByName stop throwing on a missing default.
        defaultType = MimeTypeEntry("*/*", StringRes.file, Drawables.IC_FILE, arrayOf(""), MimeTypeCategory.OTHER, extract = false, example = "example")

        // These formats go through MimeType2's factory instead of MimeTypeEntry;
        // getLegacyTypeByExtension reads them from legacyTypes rather than from the primary map.
        MimeType2.FACTORY.create(FileTypes.EZ)
        MimeType2.FACTORY.create(FileTypes.TSP)
        MimeType2.FACTORY.create(FileTypes.HQX)
        MimeType2.FACTORY.create(FileTypes.CPT)
        MimeType2.FACTORY.create(FileTypes.NB)
        MimeType2.FACTORY.create(FileTypes.MDB)
        MimeType2.FACTORY.create(FileTypes.ODA)
        MimeType2.FACTORY.create(FileTypes.KEY)
        MimeType2.FACTORY.create(FileTypes.PGP)
        MimeType2.FACTORY.create(FileTypes.PRF)
        MimeType2.FACTORY.create(FileTypes.RDF)
        MimeType2.FACTORY.create(FileTypes.RSS)
        MimeType2.FACTORY.create(FileTypes.CDY)
        MimeType2.FACTORY.create(FileTypes.STL)
        MimeType2.FACTORY.create(FileTypes.ODB)
        MimeType2.FACTORY.create(FileTypes.ODF)
        MimeType2.FACTORY.create(FileTypes.ODG)
        MimeType2.FACTORY.create(FileTypes.OTG)
        MimeType2.FACTORY.create(FileTypes.ODI)
        MimeType2.FACTORY.create(FileTypes.ODS)
        MimeType2.FACTORY.create(FileTypes.OTS)
        MimeType2.FACTORY.create(FileTypes.ODT)
        MimeType2.FACTORY.create(FileTypes.ODM)
        MimeType2.FACTORY.create(FileTypes.OTT)
        MimeType2.FACTORY.create(FileTypes.OTH)
        MimeType2.FACTORY.create(FileTypes.KML)

        MimeType2.FACTORY.create(FileTypes.DOCX)
        MimeType2.FACTORY.create(FileTypes.DOTX)
        MimeType2.FACTORY.create(FileTypes.XLS)
        MimeType2.FACTORY.create(FileTypes.XLSX)
        MimeType2.FACTORY.create(FileTypes.XLTX)
        MimeType2.FACTORY.create(FileTypes.PPTX)
        MimeType2.FACTORY.create(FileTypes.POTX)
        MimeType2.FACTORY.create(FileTypes.PPSX)

        MimeType2.FACTORY.create(FileTypes.COD)
        MimeType2.FACTORY.create(FileTypes.MMF)
        MimeType2.FACTORY.create(FileTypes.SDC)
        MimeType2.FACTORY.create(FileTypes.SDA)
        MimeType2.FACTORY.create(FileTypes.SDD)
        MimeType2.FACTORY.create(FileTypes.SDP)
        MimeType2.FACTORY.create(FileTypes.SMF)
        MimeType2.FACTORY.create(FileTypes.SGL)
        MimeType2.FACTORY.create(FileTypes.SXC)
        MimeType2.FACTORY.create(FileTypes.STC)
        MimeType2.FACTORY.create(FileTypes.SXD)
        MimeType2.FACTORY.create(FileTypes.STD)
        MimeType2.FACTORY.create(FileTypes.SXI)
        MimeType2.FACTORY.create(FileTypes.STI)
        MimeType2.FACTORY.create(FileTypes.SXM)
        MimeType2.FACTORY.create(FileTypes.SXW)
        MimeType2.FACTORY.create(FileTypes.SXG)
        MimeType2.FACTORY.create(FileTypes.STW)
        MimeType2.FACTORY.create(FileTypes.VSD)

        MimeType2.FACTORY.create(FileTypes.ABW)
        MimeType2.FACTORY.create(FileTypes.BCPIO)
        MimeType2.FACTORY.create(FileTypes.TORRENT)
        MimeType2.FACTORY.create(FileTypes.CDF)
        MimeType2.FACTORY.create(FileTypes.VCD)
        MimeType2.FACTORY.create(FileTypes.PGN)
        MimeType2.FACTORY.create(FileTypes.CPIO)
        MimeType2.FACTORY.create(FileTypes.DMS)
        MimeType2.FACTORY.create(FileTypes.WAD)

        MimeType2.FACTORY.create(FileTypes.DVI)
        MimeType2.FACTORY.create(FileTypes.MM)
        MimeType2.FACTORY.create(FileTypes.SPL)
        MimeType2.FACTORY.create(FileTypes.GNUMERIC)
        MimeType2.FACTORY.create(FileTypes.SGF)
        MimeType2.FACTORY.create(FileTypes.GCF)
        MimeType2.FACTORY.create(FileTypes.HDF)
        MimeType2.FACTORY.create(FileTypes.ICA)
        MimeType2.FACTORY.create(FileTypes.III)

        MimeType2.FACTORY.create(FileTypes.JMZ)
        MimeType2.FACTORY.create(FileTypes.CHRT)
        MimeType2.FACTORY.create(FileTypes.KIL)
        MimeType2.FACTORY.create(FileTypes.KSP)
        MimeType2.FACTORY.create(FileTypes.KWD)
        MimeType2.FACTORY.create(FileTypes.KWT)

        MimeType2.FACTORY.create(FileTypes.LATEX)
        MimeType2.FACTORY.create(FileTypes.LHA)
        MimeType2.FACTORY.create(FileTypes.LZH)
        MimeType2.FACTORY.create(FileTypes.LZX)
        MimeType2.FACTORY.create(FileTypes.FRM)
        MimeType2.FACTORY.create(FileTypes.MIF)
        MimeType2.FACTORY.create(FileTypes.WMD)
        MimeType2.FACTORY.create(FileTypes.WMZ)
        MimeType2.FACTORY.create(FileTypes.MSI)
        MimeType2.FACTORY.create(FileTypes.PAC)
        MimeType2.FACTORY.create(FileTypes.NWC)
        MimeType2.FACTORY.create(FileTypes.O)
        MimeType2.FACTORY.create(FileTypes.OZA)
        MimeType2.FACTORY.create(FileTypes.QTL)
        MimeType2.FACTORY.create(FileTypes.SHAR)
        MimeType2.FACTORY.create(FileTypes.SWF)
        MimeType2.FACTORY.create(FileTypes.SV4CPIO)
        MimeType2.FACTORY.create(FileTypes.SV4CRC)
        MimeType2.FACTORY.create(FileTypes.MAN)
        MimeType2.FACTORY.create(FileTypes.USTAR)
        MimeType2.FACTORY.create(FileTypes.WZ)
        MimeType2.FACTORY.create(FileTypes.WEBARCHIVE)
        MimeType2.FACTORY.create(FileTypes.WEBARCHIVEXML)
        MimeType2.FACTORY.create(FileTypes.XCF)
        MimeType2.FACTORY.create(FileTypes.FIG)
        MimeType2.FACTORY.create(FileTypes.XHTML)

        MimeType2.FACTORY.create(FileTypes.AMR)
        MimeType2.FACTORY.create(FileTypes.SND)
        MimeType2.FACTORY.create(FileTypes.MXMF)
        MimeType2.FACTORY.create(FileTypes.SID)
        MimeType2.FACTORY.create(FileTypes.GSM)
        MimeType2.FACTORY.create(FileTypes.WAX)
        MimeType2.FACTORY.create(FileTypes.RA)
        MimeType2.FACTORY.create(FileTypes.SD2)

        MimeType2.FACTORY.create(FileTypes.IEF)
        MimeType2.FACTORY.create(FileTypes.SVG)
        MimeType2.FACTORY.create(FileTypes.WBMP)
        MimeType2.FACTORY.create(FileTypes.RAS)
        MimeType2.FACTORY.create(FileTypes.CDR)
        MimeType2.FACTORY.create(FileTypes.PAT)
        MimeType2.FACTORY.create(FileTypes.CDT)
        MimeType2.FACTORY.create(FileTypes.ART)
        MimeType2.FACTORY.create(FileTypes.JNG)
        MimeType2.FACTORY.create(FileTypes.BMP)
        MimeType2.FACTORY.create(FileTypes.PNM)
        MimeType2.FACTORY.create(FileTypes.PBM)
        MimeType2.FACTORY.create(FileTypes.PGM)
        MimeType2.FACTORY.create(FileTypes.PPM)
        MimeType2.FACTORY.create(FileTypes.RGB)
        MimeType2.FACTORY.create(FileTypes.XBM)
        MimeType2.FACTORY.create(FileTypes.XPM)
        MimeType2.FACTORY.create(FileTypes.XWD)

        MimeType2.FACTORY.create(FileTypes.F323)
        MimeType2.FACTORY.create(FileTypes.ULS)
        MimeType2.FACTORY.create(FileTypes.RTX)

        MimeType2.FACTORY.create(FileTypes.PHPS)
        MimeType2.FACTORY.create(FileTypes.BIB)
        MimeType2.FACTORY.create(FileTypes.BOO)
        MimeType2.FACTORY.create(FileTypes.H)
        MimeType2.FACTORY.create(FileTypes.HTC)
        MimeType2.FACTORY.create(FileTypes.C)
        MimeType2.FACTORY.create(FileTypes.D)
        MimeType2.FACTORY.create(FileTypes.HS)
        MimeType2.FACTORY.create(FileTypes.LHS)
        MimeType2.FACTORY.create(FileTypes.MOC)
        MimeType2.FACTORY.create(FileTypes.GCD)
        MimeType2.FACTORY.create(FileTypes.ETX)
        MimeType2.FACTORY.create(FileTypes.TCL)
        MimeType2.FACTORY.create(FileTypes.VCS)
        MimeType2.FACTORY.create(FileTypes.VCF)
        MimeType2.FACTORY.create(FileTypes.DL)
        MimeType2.FACTORY.create(FileTypes.FLI)
        MimeType2.FACTORY.create(FileTypes.MXU)
        MimeType2.FACTORY.create(FileTypes.LSF)
        MimeType2.FACTORY.create(FileTypes.LSX)
        MimeType2.FACTORY.create(FileTypes.MNG)
        MimeType2.FACTORY.create(FileTypes.WM)
        MimeType2.FACTORY.create(FileTypes.WMX)
        MimeType2.FACTORY.create(FileTypes.WVX)
        MimeType2.FACTORY.create(FileTypes.MOVIE)
        MimeType2.FACTORY.create(FileTypes.WRF)

        MimeType2.FACTORY.create(FileTypes.ICE)
        MimeType2.FACTORY.create(FileTypes.SISX)

        MimeType2.FACTORY.create(FileTypes.DOC)
        MimeType2.FACTORY.create(FileTypes.PPT)
        MimeType2.FACTORY.create(FileTypes.SDW)

        MimeType2.FACTORY.create(FileTypes.DEB)
        MimeType2.FACTORY.create(FileTypes.DCR)
        MimeType2.FACTORY.create(FileTypes.PFA)
        MimeType2.FACTORY.create(FileTypes.INS)
        MimeType2.FACTORY.create(FileTypes.SKP)
        MimeType2.FACTORY.create(FileTypes.KPR)
        MimeType2.FACTORY.create(FileTypes.FMAKER)
        MimeType2.FACTORY.create(FileTypes.TEXINFO)
        MimeType2.FACTORY.create(FileTypes.TROFF)
        MimeType2.FACTORY.create(FileTypes.REALAUDIO)

        MimeType2.FACTORY.create(FileTypes.DJVU)
        MimeType2.FACTORY.create(FileTypes.IGS)
        MimeType2.FACTORY.create(FileTypes.MESH)
        MimeType2.FACTORY.create(FileTypes.CAL)
        MimeType2.FACTORY.create(FileTypes.HPP)
        MimeType2.FACTORY.create(FileTypes.CPP)
        MimeType2.FACTORY.create(FileTypes.PASCAL)
        MimeType2.FACTORY.create(FileTypes.TEX)
        MimeType2.FACTORY.create(FileTypes.DV)
        MimeType2.FACTORY.create(FileTypes.ASF)

        if (context != null) {

            // Removes every secondary entry whose extension also has a primary entry, so
            // getLegacyTypeByExtension returns nothing for extensions the primary table covers.
            // This pruning runs only when a Context was supplied.
            for(ext in mimeTypesByExtension.keys) {
                legacyTypes.remove(ext)
            }

            // Re-apply the handler choices stored under prefixed preference keys.
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            if (preferences != null) {
                for (key in preferences.all.keys) {

                    // The prefix may sit anywhere in the key, not only at its start. Keys that
                    // don't contain it are skipped.
                    val suffixIndex = key.indexOf(MimeTypeResolver.keyPrefix)
                    if (suffixIndex != -1) {
                        // Keeps the text after the prefix. For a key made of some text, then the
                        // prefix, then text/plain, the value passed on is text/plain.
                        val mimeType = key.substring(MimeTypeResolver.keyPrefix.length + suffixIndex)

                        // Each stored entry is asserted non-null, so a null element in the stored
                        // set throws here.
                        for (intentClass in readStringSet(preferences, key, HashSet())) {
                            MimeTypeResolver.resolve(context, intentClass!!, mimeType)
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns "bz2" or "gz" only for types flagged extract whose example ends with that suffix;
     * every other case returns null.
     */
    fun getCompressedExtension(name: String): String? {
        val extension = this.getExtension(name)
        val type = this.getTypeByExtension(extension)

        var result: String? = null
        // Worked cases: the GZIP entry (extract, example "example.gz") gives "gz". The BZIP2 entry
        // (example "bz2") gives "bz2". TAR and ZIP are also flagged extract, but their examples
        // end in "tar" and "zip", so they give null.
        if (type.extract) {
            val compression = type.example.toString()
            if (compression.endsWith("bz2")) {
                result = "bz2"
            } else if (compression.endsWith("gz")) {
                result = "gz"
            }
        } else {
            result = null
        }

        return result
    }

    /**
     * A null or unregistered extension returns defaultType. The extension is lowercased first, so
     * "JPG" and "jpg" resolve alike. Both paths throw if initialize hasn't run.
     */
    fun getTypeByExtension(ext: String?): MimeType {
        return if (ext == null) defaultType!! else with(mimeTypesByExtension[ext.lowercase()]) { this ?: defaultType!! }
    }

    /**
     * Unlike getTypeByExtension, there is no fallback here: a miss or a null extension returns
     * null.
     */
    fun getLegacyTypeByExtension(ext: String?): MimeType2? = if (null == ext) null else legacyTypes[ext.lowercase()]

    /**
     * Builds a new sorted set on each call from the primary map only. One type stored under
     * several extensions appears several times in values(), but the set keeps it once.
     */
    fun getSortedTypes(context: Context): Collection<MimeType> {
        val mimeTypes = mimeTypesByExtension.values
        val mimeTypeComparator = MimeTypeComparator(context)

        // A TreeSet treats elements that its comparator ranks equal as duplicates, so two distinct
        // types that compare as 0 would collapse into one.
        val sortedMimeTypes = TreeSet(mimeTypeComparator)

        sortedMimeTypes.addAll(mimeTypes)

        return sortedMimeTypes
    }

    fun getExtension(path: String): String? {
        return UriUtils.getExtension(path)
    }

    /**
     * A name with no extension gets the generic file icon directly, without a map lookup. An
     * unknown extension gets the default type's icon.
     */
    fun getIconResource(name: String): Int {
        val extension = this.getExtension(name) ?: return Drawables.IC_FILE
        return this.getTypeByExtension(extension).iconR
    }

    /**
     * A name with no extension is never an archive. Otherwise the result is the archive flag of
     * the matched type, or of the default type when the extension is unknown.
     */
    fun isArchive(fileName: String): Boolean {
        val extension = getExtension(fileName) ?: return false
        return getTypeByExtension(extension).archive
    }

    /**
     * Checks in a fixed order: default type, then categories, then registered types. The first
     * match wins.
     */
    fun findTypeByName(typeStr: String): MimeType? {
        if (typeStr == defaultType?.name)
            return defaultType

        // Categories are returned as MimeType values, so a category name such as a wildcard group
        // resolves to the category itself.
        for (category in MimeTypeCategory.values()) {
            if (typeStr == category.getName())
                return category
        }

        // This walks a HashMap, so if two registered types share a name, which one is returned
        // depends on hash order.
        for (type in mimeTypesByExtension.values) {
            if (typeStr == type.name)
                return type
        }

        // An unknown name returns the default type rather than null. Null only comes back before
        // initialization.
        return defaultType
    }

    /**
     * Turns stored "package|activity" strings into entries for activities that are still
     * installed, appending them to infos without duplicates. A null packageManager adds nothing.
     */
    fun collectActivities(packageManager: PackageManager?, values: Set<String?>, mime: MimeType, infos: ArrayList<ActivityEntry>) {

        for (activity in values) {
            // A null element throws through the assertion. Trailing empty pieces are dropped, so
            // "pkg|" becomes one piece and is skipped by the size check below, as are strings
            // containing more than one '|'.
            val split = activity?.split("\\|".toRegex())?.dropLastWhile { it.isEmpty() }?.toTypedArray()!!
            if (split.size == 2) {
                val packageName = split[0]
                val activityName = split[1]
                val name = ComponentName(packageName, activityName)
                try {
                    // Used only to confirm that the component exists. An uninstalled package
                    // throws NameNotFoundException, which is caught below, so stale choices are
                    // silently left out.
                    val ai = packageManager?.getActivityInfo(name, 0)
                    if (ai != null) {

                        val entry = ActivityEntry(packageName, activityName, mime.name)

                        // Duplicate detection relies on ActivityEntry's equals, which includes the
                        // MIME name passed in here.
                        if (!infos.contains(entry)) {
                            infos.add(entry)
                        }
                    }
                } catch (e: PackageManager.NameNotFoundException) {
                }

            }
        }
    }

    /**
     * Fills activityMap with label → "package|class", the same format collectActivities parses, so
     * the values can be stored and read back.
     */
    fun resolveLabels(packageManager: PackageManager?, infos: List<ActivityEntry>, activityMap: MutableMap<String, in String>) {

        for (entry in infos) {
            val pkgName = entry.packageName
            val className = entry.activityName

            val componentName = ComponentName(pkgName, className)
            // If the component can't be found, the activity class name becomes the label.
            val label = try {
                val activityInfo = packageManager?.getActivityInfo(componentName, 0)
                activityInfo?.loadLabel(packageManager!!).toString()
            } catch (e: PackageManager.NameNotFoundException) {
                entry.activityName
            }

            // Keys are labels, so two activities with the same visible label keep only the later
            // one.
            activityMap[label] = "$pkgName|$className"
        }
    }

    /**
     * Returns whether the list came from stored preferences, together with the ordered handler
     * list. Stored choices are tried first, then a query using the local file, then a query using
     * a wrapped URI. In the last two stages, an activity from this app is moved to the front.
     */
    fun resolveIntentHandlers(activity: Activity, intentAction: String, mime: MimeType?, fileUri: Uri?,
            uri: String?, usePreference: Boolean, checkReadAccess: Boolean): Pair<Boolean, List<ActivityEntry>> {

        Log.e("TEST","T0")

        val mgr = activity.packageManager

        var foundActivities = ArrayList<ActivityEntry>(8)

        var activitiesFromPreference = false

        // Stored choices are consulted only when requested and when a type is known, because they
        // are stored under the type's name.
        if (usePreference) {
            if (mime != null) {

                val preferences = PreferenceManager.getDefaultSharedPreferences(activity)
                if (preferences != null) {
                    // A missing key yields a set holding only the placeholder, which makes a type
                    // with no saved choice behave like one explicitly set to the placeholder.
                    val detaultEntries = readStringSet(preferences, mime.name, hashSetOf(placeholder))

                    // If the placeholder is present, the stored set is ignored entirely, even if
                    // it also holds real entries.
                    val placeholderExists = detaultEntries.contains(placeholder)
                    if (!placeholderExists) {
                        collectActivities(mgr, detaultEntries, mime, foundActivities)
                    }
                    // Stored choices win only if at least one of them is still installed;
                    // otherwise discovery below runs as if nothing were stored.
                    if (foundActivities.size > 0) {
                        if (!placeholderExists) {
                            activitiesFromPreference = true
                        }
                    }
                }
            }
        }

        // Nothing is reordered when the list comes from preferences; only the discovery stages
        // below move this app's activity to the front.
        if (!activitiesFromPreference) {

            val mimeTypeStr = mime?.name

            val application = activity.application!!
            val myPackageName = application.packageName

            var doIntentValidate = true
            var activityWithoutIntentValidationToUse: ActivityEntry? = null

            if (uri != null) {
                if (fileUri != null) {
                    if (!uri.startsWith("content://")) {
                        if (!uri.contains('*')) {
                            val decodedPath = UriUtils.getDecodedPath(uri)
                            if (decodedPath != null) {

                                val file = File(decodedPath)
                                if (!checkReadAccess || file.canRead()) {

                                    // Without a type, only the data is set. With one, data and
                                    // type are set together, because setting either one separately
                                    // clears the other.
                                    val intent = Intent(intentAction)
                                    if (mime == null)
                                        intent.data = fileUri
                                    else
                                        intent.setDataAndType(fileUri, mimeTypeStr)

                                    var activities = mgr?.queryIntentActivities(intent, 0)

                                    if (activities != null) {

                                        // On an empty result the query is repeated with the
                                        // default type's example and name in place of the file, so
                                        // generic handlers are still offered.
                                        if (activities.isEmpty()) {

                                            // This retry replaces the file's URI with the default
                                            // entry's example, so the activities found are not
                                            // matched against the real file.
                                            intent.setDataAndType(defaultType?.example, defaultType?.name)
                                            activities = mgr?.queryIntentActivities(intent, 0)

                                        }

                                        if (activities != null) {
                                            val myPackage = application.packageName
                                            // Checked once per call against the file URI's text;
                                            // it decides whether this app's own activities are
                                            // skipped.
                                            val isArchive = MimeTypeRegistry.isArchive(fileUri.toString())

                                            for (info in activities) {

                                                val pkgName = info.activityInfo.packageName

                                                // For archives, activities from any package whose
                                                // name starts with this app's package name are left
                                                // out. This is a prefix test, so a package named
                                                // like this one with a longer suffix is excluded
                                                // too.
                                                if (!(isArchive && pkgName.startsWith(myPackage))) {

                                                    val pkgNameToUse = info.activityInfo.packageName
                                                    val actcl = info.activityInfo.name
                                                    val entry = ActivityEntry(pkgNameToUse, actcl, mimeTypeStr)

                                                    // Remembers this app's entry so it can be moved to
                                                    // the front at the end of the method.
                                                    if (pkgName.startsWith(myPackageName)) {
                                                        activityWithoutIntentValidationToUse = entry
                                                    }

                                                    foundActivities.add(entry)

                                                    // Any handler found here skips the second query
                                                    // stage. If every handler was filtered out as an
                                                    // archive handler, the flag stays true and the
                                                    // second stage still runs.
                                                    doIntentValidate = false

                                                    activityWithoutIntentValidationToUse =
                                                        if (activityWithoutIntentValidationToUse != null && pkgName.startsWith(myPackageName)) entry
                                                        else activityWithoutIntentValidationToUse
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // The second stage runs when the direct query was skipped or produced nothing usable.
            if (doIntentValidate) {

                // The URI goes through wrapContentOrProxyUri before parsing; when uri is null, the
                // intent carries no data.
                val mimeTypeUri: Uri? = if (uri == null) null
                    else Uri.parse(wrapContentOrProxyUri(application, uri))

                val intent = Intent(intentAction)
                // With neither a type nor a URI, the intent carries only the action.
                if (mime == null) {
                    if (mimeTypeUri != null)
                        intent.data = mimeTypeUri
                }
                else {
                    if(mimeTypeUri == null)
                        intent.type = mimeTypeStr
                    else
                        intent.setDataAndType(mimeTypeUri, mimeTypeStr)
                }

                val totaloptions = mgr?.queryIntentActivities(intent, 0)
                if (totaloptions != null) {
                    var options: List<ResolveInfo>? = totaloptions

                    // Retried once when the first query returns no activities, loosening the type.
                    if (totaloptions.isEmpty()) {

                        // Setting data to null also clears any type, so this retry queries by
                        // action alone.
                        if (mimeTypeUri == null) {
                            intent.data = null;
                        }
                        else {
                            // Keeps the URI but swaps in the default type's name, so handlers for
                            // any type can match.
                            intent.setDataAndType(mimeTypeUri, defaultType?.name)
                        }

                        options = mgr?.queryIntentActivities(intent, 0)
                    }

                    if (options != null) {
                        for (info in options) {

                            val appPackageName = activity.application?.packageName
                            val pkgName = info.activityInfo?.packageName
                            // Archive filtering here uses the wrapped URI's text, not fileUri as
                            // in the direct stage.
                            val isArchive = (mimeTypeUri != null && MimeTypeRegistry.isArchive(mimeTypeUri.toString()))

                            if (isArchive && (if(pkgName == null) true else pkgName.startsWith(appPackageName?:""))) {
                                continue
                            }

                            if (pkgName == null)
                                throw NullPointerException()

                            val actcl = info.activityInfo.name
                            val entry = ActivityEntry(pkgName, actcl, mimeTypeStr)

                            // Skips entries already collected. If several activities from this app
                            // are found, only the last one recorded is moved to the front.
                            if (!foundActivities.contains(entry)) {

                                if (pkgName.startsWith(myPackageName)) {
                                    activityWithoutIntentValidationToUse = entry
                                }

                                foundActivities.add(entry)
                            }
                        }
                    }
                }
            }

            val supported = mime?.category

            // No category-specific filtering is applied to the handlers.
            if (foundActivities.isNotEmpty()) {
                if (supported == MimeTypeCategory.TEXT) {

                } else if (supported == MimeTypeCategory.OTHER) {

                }
            }

            // Moves this app's entry to the front. For example, [A, Own, B] becomes [Own, A, B].
            if (null != activityWithoutIntentValidationToUse) {
                foundActivities.remove(activityWithoutIntentValidationToUse)

                // The list is copied after the removal, so the reordered result is a new list
                // rather than the one filled above.
                val result = ArrayList<ActivityEntry>(foundActivities)

                result.add(0, activityWithoutIntentValidationToUse!!)

                foundActivities = result as ArrayList<ActivityEntry>
            }
        }

        // The first value is true only when the handlers came from stored choices; in that case
        // the list is in the order collectActivities added them.
        return Pair(activitiesFromPreference, foundActivities)
    }


    /**
     * Maps each of the entry's extensions to it as given, without lowercasing. A repeated
     * extension replaces the earlier type.
     */
    fun registerType(mimeType: MimeTypeEntry) {

        for (extension in mimeType.extensions)
            mimeTypesByExtension.put(extension, mimeType)
    }

    /**
     * Same rules as registerType, but writes to legacyTypes. During initialization with a Context,
     * entries whose extension also has a primary entry are pruned afterwards.
     */
    fun registerLegacyType(mimeType: MimeType2) {

        for (extension in mimeType.extensions) {
            legacyTypes.put(extension, mimeType)
        }
    }
}
