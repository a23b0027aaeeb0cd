/*
 * Catalogues file formats as enum constants, each tying one icon drawable reference and one MIME
 * type string to the filename extensions that belong to it. The enum holds data only and defines
 * no lookup of its own, so any code that maps a file name or MIME type to a constant has to search
 * the constants itself. Neither extensions nor MIME types are unique keys: a few extensions appear
 * under two constants and several constants share one MIME type. Any search therefore has to
 * settle which of several matches it keeps.
 */
package com.uncopt.android.filebrowser.sdk

/**
 * drawableRes is an Int taken from the Drawables constants and picks the icon; mimeType is stored
 * exactly as written; extensions is a vararg, so inside the class it is an Array<out String>.
 * Every constant here lists at least one extension, stored without a leading dot and, with one
 * exception further down, in lower case. Kotlin fixes ordinal and the order of values() by
 * declaration order, so moving, inserting or removing a constant changes both for any caller that
 * relies on them.
 */
enum class FileTypes(val drawableRes: Int,val mimeType: String,vararg val extensions: String) {
    // IMAGES
    JPEG(
        Drawables.IC_PICTURE,
        "image/jpeg",
        "jpg",
        "jpeg",
        "jpe"
    ),
    /**
     * The comment headings only group the source. Each constant's own drawableRes decides its
     * icon, and later constants of the same kind can sit under other headings.
     */
    PNG(Drawables.IC_PICTURE,"image/png","png"),
    GIF(Drawables.IC_PICTURE,"image/gif","gif"),
    WEBP(Drawables.IC_PICTURE,"image/webp","webp"),
    /**
     * "bmp" is listed again under BMP further down, with the MIME type "image/x-ms-bmp". The
     * extension alone therefore maps to two constants here.
     */
    BITMAP(Drawables.IC_PICTURE,"image/bmp","bmp"),
    TARGA(Drawables.IC_PICTURE,"image/targa","tga"),
    ICO(Drawables.IC_PICTURE,"image/ico","ico","cur"),
    TIFF(Drawables.IC_PICTURE,"image/tiff","tif","tiff"),
    PCX(Drawables.IC_PICTURE,"image/pcx","pcx"),
    PSD(Drawables.IC_PICTURE,"image/x-photoshop","psd"),
    DNG(Drawables.IC_PICTURE,"image/dng","dng"),
    RAW(Drawables.IC_PICTURE,"image/raw","raw"),
    SRW(Drawables.IC_PICTURE,"image/x-samsung-raw","srw"),
    /**
     * A constant's name does not limit its extensions. CR2 covers six camera raw suffixes, "cr2"
     * being only the third of them, and all of them get one shared MIME type.
     */
    CR2(Drawables.IC_PICTURE,"image/x-raw","nef","crw","cr2","orf","arw","rw2"),

    // AUDIO
    MP3(
        Drawables.IC_AUDIO,
        "audio/mp3",
        "mp3",
        "m3a"
    ),
    AAC(Drawables.IC_AUDIO,"audio/mp4a-latm","aac","m4a"),
    FLAC(Drawables.IC_AUDIO,"audio/x-flac","flac"),
    OGG(Drawables.IC_AUDIO,"audio/ogg","ogg","oga"),
    WAV(Drawables.IC_AUDIO,"audio/x-wav","wav"),
    MIDI(Drawables.IC_AUDIO,"audio/midi","mid","midi","kar","xmf"),
    M3U(Drawables.IC_AUDIO,"audio/x-mpegurl","m3u"),
    PLS(Drawables.IC_AUDIO,"audio/x-scpls","pls"),
    WMA(Drawables.IC_AUDIO,"audio/x-ms-wma","wma"),
    AIFF(Drawables.IC_AUDIO,"audio/x-aiff","aif","aiff","aifc"),

    // VIDEO
    MPEG(
        Drawables.IC_VIDEO,
        "video/mpeg",
        "mpg",
        "mpeg",
        "mpe",
        "vob"
    ),
    M4V(Drawables.IC_VIDEO,"video/m4v","m4v"),
    MP4(Drawables.IC_VIDEO,"video/mp4","mp4","mpeg4"),
    THREEGP(Drawables.IC_VIDEO,"video/3gpp","3gp","3gpp","3g2"),
    TS(Drawables.IC_VIDEO,"video/ts","ts"),
    MKV(Drawables.IC_VIDEO,"video/x-matroska","mkv"),
    WEBM(Drawables.IC_VIDEO,"video/webm","webm"),
    M2TS(Drawables.IC_VIDEO,"video/m2ts","m2ts"),
    /**
     * The extensions "264" and "h264" differ only by a prefix. An exact comparison keeps them
     * apart; a suffix or contains test would not.
     */
    AVC(Drawables.IC_VIDEO,"video/avc","264","h264","vc1"),
    OGV(Drawables.IC_VIDEO,"video/ogv","ogv"),
    AVI(Drawables.IC_VIDEO,"video/x-msvideo","avi"),
    WMV(Drawables.IC_VIDEO,"video/x-ms-wmv","wmv"),
    MOV(Drawables.IC_VIDEO,"video/quicktime","mov","qt"),

    // TEXT
    TXT(
        Drawables.IC_TEXT,
        "text/plain",
        "txt",
        "asc",
        "text",
        "po"
    ),
    RTF(Drawables.IC_TEXT,"text/rtf","rtf"),
    CSV(Drawables.IC_TEXT,"text/comma-separated-values","csv"),
    TSV(Drawables.IC_TEXT,"text/tab-separated-values","tsv"),

    //SCRIPTS
    SH(Drawables.IC_SCRIPT,"text/x-script.sh","sh"),
    CSH(Drawables.IC_SCRIPT,"text/x-csh","csh"),
    ZSH(Drawables.IC_SCRIPT,"text/x-script.zsh","zsh"),
    KSH(Drawables.IC_SCRIPT,"text/x-script.ksh","ksh"),
    BASH(Drawables.IC_SCRIPT,"text/x-script.bash","bsh"),
    JS(Drawables.IC_SCRIPT,"text/javascript","js"),
    VBS(Drawables.IC_SCRIPT,"text/vbscript","vbs"),

    // WEB
    HTML(
        Drawables.IC_WEB,
        "text/html",
        "htm",
        "html",
        "shtml"
    ),
    /**
     * CSS, MATHML, XML, DIFF and SRC sit under the WEB heading, yet they use IC_TEXT. HTML, above,
     * uses IC_WEB.
     */
    CSS(Drawables.IC_TEXT,"text/css","css"),
    MATHML(Drawables.IC_TEXT,"text/mathml","mml"),
    XML(Drawables.IC_TEXT,"text/xml","xml","xsl","xslt","xsd","dtd"),
    DIFF(Drawables.IC_TEXT,"text/diff","diff","patch"),
    SRC(Drawables.IC_TEXT,"text/source-code","java","res"),

    //APPLICATIONS
    APK(Drawables.IC_APP,"application/vnd.android.package-archive","apk"),

    //ARCHIVES
    BZIP2(Drawables.IC_ARCHIVE,"application/x-bzip2","bz2","bzip2","bzip","bz","tbz2","tbz","tb2"),
    /**
     * "svgz" belongs to GZIP here, not to SVG. Its files get the archive icon and the gzip MIME
     * type instead of the picture icon and "image/svg+xml".
     */
    GZIP(Drawables.IC_ARCHIVE,"application/x-gzip","gz","tgz","gzip","svgz"),
    TAR(Drawables.IC_ARCHIVE,"application/x-tar","tar"),
    ZIP(Drawables.IC_ARCHIVE,"application/zip","zip"),
    JAR(Drawables.IC_ARCHIVE,"application/java-archive","jar"),
    KMZ(Drawables.IC_ARCHIVE,"application/vnd-google-earth.kmz","kmz"),
    SEVENZIP(Drawables.IC_ARCHIVE,"application/x-7z-compressed","7z"),
    ACE(Drawables.IC_ARCHIVE,"application/x-ace-compressed","ace"),
    CAB(Drawables.IC_ARCHIVE,"application/vnd.ms-cab-compressed","cab"),
    DMG(Drawables.IC_ARCHIVE,"application/x-apple-diskimage","dmg"),
    RAR(Drawables.IC_ARCHIVE,"application/x-rar-compressed","rar"),
    SIT(Drawables.IC_ARCHIVE,"application/x-stuffit","sit"),
    ISO(Drawables.IC_ARCHIVE,"application/x-iso9660-image","iso"),

    //BOOKS
    EPUB(Drawables.IC_BOOK,"application/epub+zip","epub"),
    CBZ(Drawables.IC_BOOK,"application/x-cdisplay","cbz"),
    AZW(Drawables.IC_BOOK,"application/vnd.amazon.ebook","azw"),
    MOBI(Drawables.IC_BOOK,"application/x-mobipocket","prc","mobi"),
    HTA(Drawables.IC_BOOK,"application/hta","hta"),
    PDB(Drawables.IC_BOOK,"application/x-palm-pdb","pdb"),

    //KEYS
    P12(Drawables.IC_KEY,"application/x-pkcs12","p12","pfx"),
    P7B(Drawables.IC_KEY,"application/x-pkcs7-certificates","p7b","spc"),
    P7R(Drawables.IC_KEY,"application/x-pkcs7-certreqresp","p7r"),
    P7C(Drawables.IC_KEY,"application/x-pkcs7-mime","p7c","p7m"),
    P7S(Drawables.IC_KEY,"application/x-pkcs7-signature","p7s"),
    CRL(Drawables.IC_KEY,"application/x-pkcs7-crl","crl"),
    CRT(Drawables.IC_KEY,"application/x-509-ca-cert","der","cer","crt"),
    PEM(Drawables.IC_KEY,"application/x-pem-file","pem"),


    //OTHER_FILES
    PDF(Drawables.IC_PDF,"application/pdf","pdf"),
    EZ(Drawables.IC_FILE,"application/andrew-inset","ez"),
    TSP(Drawables.IC_FILE,"application/dsptype","tsp"),
    HQX(Drawables.IC_FILE,"application/mac-binhex40","hqx"),
    CPT(Drawables.IC_FILE,"application/mac-compactpro","cpt"),
    NB(Drawables.IC_FILE,"application/mathematica","nb"),
    MDB(Drawables.IC_FILE,"application/msaccess","mdb"),
    ODA(Drawables.IC_FILE,"application/oda","oda"),
    /**
     * KEY and PGP sit among the generic files, but they use IC_KEY, like the entries under KEYS.
     */
    KEY(Drawables.IC_KEY,"application/pgp-keys","key"),
    PGP(Drawables.IC_KEY,"application/pgp-signature","pgp"),
    PRF(Drawables.IC_FILE,"application/pics-rules","prf"),
    RDF(Drawables.IC_FILE,"application/rdf+xml","rdf"),
    RSS(Drawables.IC_TEXT,"application/rss+xml","rss"),
    CDY(Drawables.IC_FILE,"application/vnd.cinderella","cdy"),
    STL(Drawables.IC_FILE,"application/vnd.ms-pki.stl","stl"),
    ODB(Drawables.IC_FILE,"application/vnd.oasis.opendocument.database","odb"),
    ODF(Drawables.IC_FILE,"application/vnd.oasis.opendocument.formula","odf"),
    ODG(Drawables.IC_FILE,"application/vnd.oasis.opendocument.graphics","odg"),
    OTG(Drawables.IC_FILE,"application/vnd.oasis.opendocument.graphics-template","otg"),
    ODI(Drawables.IC_FILE,"application/vnd.oasis.opendocument.image","odi"),
    ODS(Drawables.IC_FILE,"application/vnd.oasis.opendocument.spreadsheet","ods"),
    OTS(Drawables.IC_FILE,"application/vnd.oasis.opendocument.spreadsheet-template","ots"),
    ODT(Drawables.IC_FILE,"application/vnd.oasis.opendocument.text","odt"),
    ODM(Drawables.IC_FILE,"application/vnd.oasis.opendocument.text-master","odm"),
    OTT(Drawables.IC_FILE,"application/vnd.oasis.opendocument.text-template","ott"),
    OTH(Drawables.IC_FILE,"application/vnd.oasis.opendocument.text-web","oth"),
    KML(Drawables.IC_FILE,"application/vnd.google-earth.kml+xml","kml"),
    /**
     * DOCX shows IC_TEXT, while its neighbours DOTX, XLSX and PPTX, and the older DOC, use
     * IC_FILE.
     */
    DOCX(Drawables.IC_TEXT, "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "docx"),
    DOTX(Drawables.IC_FILE,"application/vnd.openxmlformats-officedocument.wordprocessingml.template","dotx"),
    XLS(Drawables.IC_FILE,"application/vnd.ms-excel","xls","xlt"),
    XLSX(Drawables.IC_FILE,"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet","xlsx"),
    XLTX(Drawables.IC_FILE,"application/vnd.openxmlformats-officedocument.spreadsheetml.template","xltx"),
    PPTX(Drawables.IC_FILE,"application/vnd.openxmlformats-officedocument.presentationml.presentation","pptx"),
    POTX(Drawables.IC_FILE,"application/vnd.openxmlformats-officedocument.presentationml.template","potx"),
    PPSX(Drawables.IC_FILE,"application/vnd.openxmlformats-officedocument.presentationml.slideshow","ppsx"),
    COD(Drawables.IC_FILE,"application/vnd.rim.cod","cod"),
    MMF(Drawables.IC_FILE,"application/vnd.smaf","mmf"),
    SDC(Drawables.IC_FILE,"application/vnd.stardivision.calc","sdc"),
    SDA(Drawables.IC_FILE,"application/vnd.stardivision.draw","sda"),
    SDD(Drawables.IC_FILE,"application/vnd.stardivision.impress","sdd"),
    /**
     * SDP carries the same MIME type as SDD, so "application/vnd.stardivision.impress" matches two
     * constants. Only the extension tells them apart.
     */
    SDP(Drawables.IC_FILE,"application/vnd.stardivision.impress","sdp"),
    SMF(Drawables.IC_FILE,"application/vnd.stardivision.math","smf"),
    SGL(Drawables.IC_FILE,"application/vnd.stardivision.writer-global","sgl"),
    SXC(Drawables.IC_FILE,"application/vnd.sun.xml.calc","sxc"),
    STC(Drawables.IC_FILE,"application/vnd.sun.xml.calc.template","stc"),
    SXD(Drawables.IC_FILE,"application/vnd.sun.xml.draw","sxd"),
    STD(Drawables.IC_FILE,"application/vnd.sun.xml.draw.template","std"),
    SXI(Drawables.IC_FILE,"application/vnd.sun.xml.impress","sxi"),
    STI(Drawables.IC_FILE,"application/vnd.sun.xml.impress.template","sti"),
    SXM(Drawables.IC_FILE,"application/vnd.sun.xml.math","sxm"),
    SXW(Drawables.IC_FILE,"application/vnd.sun.xml.writer","sxw"),
    SXG(Drawables.IC_FILE,"application/vnd.sun.xml.writer.global","sxg"),
    STW(Drawables.IC_FILE,"application/vnd.sun.xml.writer.template","stw"),
    VSD(Drawables.IC_FILE,"application/vnd.visio","vsd"),
    ABW(Drawables.IC_FILE,"application/x-abiword","abw"),
    BCPIO(Drawables.IC_FILE,"application/x-bcpio","bcpio"),
    TORRENT(Drawables.IC_FILE,"application/x-bittorrent","torrent"),
    CDF(Drawables.IC_FILE,"application/x-cdf","cdf"),
    VCD(Drawables.IC_FILE,"application/x-cdlink","vcd"),
    PGN(Drawables.IC_FILE,"application/x-chess-pgn","pgn"),
    CPIO(Drawables.IC_FILE,"application/x-cpio","cpio"),
    DMS(Drawables.IC_FILE,"application/x-dms","dms"),
    WAD(Drawables.IC_FILE,"application/x-doom","wad"),
    DVI(Drawables.IC_FILE,"application/x-dvi","dvi"),
    MM(Drawables.IC_FILE,"application/x-freemind","mm"),
    SPL(Drawables.IC_FILE,"application/x-futuresplash","spl"),
    GNUMERIC(Drawables.IC_FILE,"application/x-gnumeric","gnumeric"),
    SGF(Drawables.IC_FILE,"application/x-go-sgf","sgf"),
    GCF(Drawables.IC_FILE,"application/x-graphing-calculator","gcf"),
    HDF(Drawables.IC_FILE,"application/x-hdf","hdf"),
    ICA(Drawables.IC_FILE,"application/x-ica","ica"),
    III(Drawables.IC_FILE,"application/x-iphone","iii"),
    JMZ(Drawables.IC_FILE,"application/x-jmol","jmz"),
    CHRT(Drawables.IC_FILE,"application/x-kchart","chrt"),
    KIL(Drawables.IC_FILE,"application/x-killustrator","kil"),
    KSP(Drawables.IC_FILE,"application/x-kspread","ksp"),
    KWD(Drawables.IC_FILE,"application/x-kword","kwd"),
    /**
     * KWT repeats KWD's MIME type "application/x-kword". A MIME-to-constant lookup meets both.
     */
    KWT(Drawables.IC_FILE,"application/x-kword","kwt"),
    LATEX(Drawables.IC_FILE,"application/x-latex","latex"),
    LHA(Drawables.IC_FILE,"application/x-lha","lha"),
    LZH(Drawables.IC_FILE,"application/x-lzh","lzh"),
    LZX(Drawables.IC_FILE,"application/x-lzx","lzx"),
    FRM(Drawables.IC_FILE,"application/x-maker","frm"),
    MIF(Drawables.IC_FILE,"application/x-mif","mif"),
    WMD(Drawables.IC_FILE,"application/x-ms-wmd","wmd"),
    WMZ(Drawables.IC_FILE,"application/x-ms-wmz","wmz"),
    MSI(Drawables.IC_FILE,"application/x-msi","msi"),
    PAC(Drawables.IC_FILE,"application/x-ns-proxy-autoconfig","pac"),
    NWC(Drawables.IC_FILE,"application/x-nwc","nwc"),
    /**
     * The single-letter extension "o" is one of the shortest keys in the table. Like "t", "p",
     * "c", "d" and "h" below, it matches only when compared as a whole extension.
     */
    O(Drawables.IC_FILE,"application/x-object","o"),
    OZA(Drawables.IC_FILE,"application/x-oz-application","oza"),
    QTL(Drawables.IC_FILE,"application/x-quicktimeplayer","qtl"),
    SHAR(Drawables.IC_FILE,"application/x-shar","shar"),
    SWF(Drawables.IC_FILE,"application/x-shockwave-flash","swf"),
    SV4CPIO(Drawables.IC_FILE,"application/x-sv4cpio","sv4cpio"),
    SV4CRC(Drawables.IC_FILE,"application/x-sv4crc","sv4crc"),
    MAN(Drawables.IC_FILE,"application/x-troff-man","man"),
    USTAR(Drawables.IC_FILE, "application/x-ustar","ustar"),
    WZ(Drawables.IC_FILE,"application/x-wingz","wz"),
    WEBARCHIVE(Drawables.IC_FILE, "application/x-webarchive","webarchive"),
    WEBARCHIVEXML(Drawables.IC_FILE,"application/x-webarchive-xml","webarchivexml"),
    XCF(Drawables.IC_FILE,"application/x-xcf","xcf"),
    FIG(Drawables.IC_FILE,"application/x-xfig","fig"),
    XHTML(Drawables.IC_FILE,"application/xhtml+xml","xhtml"),
    /**
     * The audio entries here repeat categories already declared near the top under AUDIO, so one
     * MIME family is spread over several places in the file.
     */
    AMR(Drawables.IC_AUDIO,"audio/amr","amr"),
    SND(Drawables.IC_AUDIO,"audio/basic","snd"),
    MXMF(Drawables.IC_AUDIO,"audio/mobile-xmf","mxmf"),
    SID(Drawables.IC_AUDIO,"audio/prs.sid","sid"),
    GSM(Drawables.IC_AUDIO,"audio/x-gsm","gsm"),
    WAX(Drawables.IC_AUDIO,"audio/x-ms-wax","wax"),
    /**
     * "ra" is listed again under REALAUDIO, with the different MIME type "audio/x-pn-realaudio".
     */
    RA(Drawables.IC_AUDIO,"audio/x-realaudio","ra"),
    SD2(Drawables.IC_AUDIO,"audio/x-sd2","sd2"),
    IEF(Drawables.IC_PICTURE,"image/ief","ief"),
    SVG(Drawables.IC_PICTURE,"image/svg+xml","svg"),
    WBMP(Drawables.IC_PICTURE,"image/vnd.wap.wbmp","wbmp"),
    RAS(Drawables.IC_PICTURE,"image/x-cmu-raster","ras"),
    CDR(Drawables.IC_PICTURE,"image/x-coreldraw","cdr"),
    PAT(Drawables.IC_PICTURE,"image/x-coreldrawpattern","pat"),
    CDT(Drawables.IC_PICTURE,"image/x-coreldrawtemplate","cdt"),
    ART(Drawables.IC_PICTURE,"image/x-jg","art"),
    JNG(Drawables.IC_PICTURE,"image/x-jng","jng"),
    /**
     * This constant shares the extension "bmp" with BITMAP but declares another MIME type and
     * comes later in declaration order.
     */
    BMP(Drawables.IC_PICTURE,"image/x-ms-bmp","bmp"),
    PNM(Drawables.IC_PICTURE,"image/x-portable-anymap","pnm"),
    PBM(Drawables.IC_PICTURE,"image/x-portable-bitmap","pbm"),
    PGM(Drawables.IC_PICTURE,"image/x-portable-graymap","pgm"),
    PPM(Drawables.IC_PICTURE,"image/x-portable-pixmap","ppm"),
    RGB(Drawables.IC_PICTURE,"image/x-rgb","rgb"),
    XBM(Drawables.IC_PICTURE,"image/x-xbitmap","xbm"),
    XPM(Drawables.IC_PICTURE,"image/x-xpixmap","xpm"),
    XWD(Drawables.IC_PICTURE,"image/x-xwindowdump","xwd"),
    /**
     * The extension "323" is all digits and is stored as a String like every other extension.
     */
    F323(Drawables.IC_TEXT,"text/h323","323"),
    ULS(Drawables.IC_TEXT,"text/iuls","uls"),
    RTX(Drawables.IC_TEXT,"text/richtext","rtx"),
    PHPS(Drawables.IC_TEXT,"text/text","phps"),
    BIB(Drawables.IC_TEXT,"text/x-bibtex","bib"),
    BOO(Drawables.IC_TEXT,"text/x-boo","boo"),
    H(Drawables.IC_TEXT,"text/x-chdr","h"),
    HTC(Drawables.IC_TEXT,"text/x-component","htc"),
    C(Drawables.IC_TEXT,"text/x-csrc","c"),
    D(Drawables.IC_TEXT,"text/x-dsrc","d"),
    HS(Drawables.IC_TEXT,"text/x-haskell","hs"),
    LHS(Drawables.IC_TEXT,"text/x-literate-haskell","lhs"),
    MOC(Drawables.IC_TEXT,"text/x-moc","moc"),
    GCD(Drawables.IC_TEXT,"text/x-pcs-gcd","gcd"),
    ETX(Drawables.IC_TEXT,"text/x-setext","etx"),
    TCL(Drawables.IC_TEXT,"text/x-tcl","tcl"),
    VCS(Drawables.IC_TEXT,"text/x-vcalendar","vcs"),
    VCF(Drawables.IC_TEXT,"text/x-vcard","vcf"),
    DL(Drawables.IC_VIDEO,"video/dl","dl"),
    FLI(Drawables.IC_VIDEO,"video/fli","fli"),
    MXU(Drawables.IC_VIDEO,"video/vnd.mpegurl","mxu"),
    LSF(Drawables.IC_VIDEO,"video/x-la-asf","lsf"),
    /**
     * LSX and LSF share "video/x-la-asf". A search by MIME type finds LSF first in declaration
     * order.
     */
    LSX(Drawables.IC_VIDEO,"video/x-la-asf","lsx"),
    MNG(Drawables.IC_VIDEO,"video/x-mng","mng"),
    WM(Drawables.IC_VIDEO, "video/x-ms-wm","wm"),
    WMX(Drawables.IC_VIDEO, "video/x-ms-wmx","wmx"),
    WVX(Drawables.IC_VIDEO,"video/x-ms-wvx","wvx"),
    MOVIE(Drawables.IC_VIDEO,"video/x-sgi-movie","movie"),
    WRF(Drawables.IC_VIDEO,"video/x-webex","wrf"),
    ICE(Drawables.IC_FILE,"x-conference/x-cooltalk","ice"),
    SISX(Drawables.IC_FILE,"x-epoc/x-sisx-app","sisx"),
    /**
     * DOC also covers "dot", and PPT below covers "pot" and "pps". These multi-extension constants
     * come after the single-extension OpenXML ones, and no extension is repeated between the two
     * sets.
     */
    DOC(Drawables.IC_FILE,"application/msword","doc","dot"),
    PPT(Drawables.IC_FILE,"application/vnd.ms-powerpoint","ppt","pot","pps"),
    SDW(Drawables.IC_FILE,"application/vnd.stardivision.writer","sdw","vor"),
    DEB(Drawables.IC_FILE,"application/x-debian-package","deb","udeb"),
    DCR(Drawables.IC_FILE,"application/x-director","dcr","dir","dxr"),
    /**
     * "pcf.Z" is the only extension here that holds a dot and an upper-case letter. A
     * case-sensitive whole-string comparison matches it only against exactly that spelling.
     */
    PFA(Drawables.IC_FILE,"application/x-font","pfa","pfb","gsf","pcf","pcf.Z"),
    INS(Drawables.IC_FILE,"application/x-internet-signup","ins","isp"),
    SKP(Drawables.IC_FILE,"application/x-koan","skp","skd","skt","skm"),
    KPR(Drawables.IC_FILE,"application/x-kpresenter","kpr","kpt"),
    /**
     * FMAKER shares "application/x-maker" with FRM. Between them the two constants cover six
     * extensions for that one MIME type.
     */
    FMAKER(Drawables.IC_FILE,"application/x-maker","maker","frame","fb","book","fbdoc"),
    TEXINFO(Drawables.IC_FILE,"application/x-texinfo","texinfo","texi"),
    TROFF(Drawables.IC_FILE,"application/x-troff","t","roff"),
    /**
     * This is the second constant that lists "ra". It also covers "rm" and "ram", which appear
     * nowhere else.
     */
    REALAUDIO(Drawables.IC_AUDIO,"audio/x-pn-realaudio","ra","rm","ram"),
    DJVU(Drawables.IC_PICTURE,"image/vnd.djvu","djvu","djv"),
    IGS(Drawables.IC_FILE,"model/iges","igs","iges"),
    MESH(Drawables.IC_FILE,"model/mesh","msh","mesh","silo"),
    CAL(Drawables.IC_TEXT, "text/calendar","ics","icz"),
    /**
     * The extensions "h++" and "c++" contain plus signs. Code that treats extensions as patterns
     * rather than plain strings would have to escape them.
     */
    HPP(Drawables.IC_TEXT,"text/x-c++hdr","h++","hpp","hxx","hh"),
    CPP(Drawables.IC_TEXT,"text/x-c++src","c++","cpp","cxx"),
    PASCAL(Drawables.IC_TEXT,"text/x-pascal","p", "pas"),
    TEX(Drawables.IC_TEXT,"text/x-tex","tex", "ltx", "sty", "cls"),
    DV(Drawables.IC_VIDEO,"video/dv","dif", "dv"),
    /**
     * ASF is the last constant, and the list ends without a semicolon. Kotlin needs a semicolon
     * after the final entry before any member, such as a lookup function or companion object, can
     * be added to the enum body.
     */
    ASF(Drawables.IC_VIDEO,"video/x-ms-asf","asf", "asx")
}
