package com.uncopt.android.uri

import android.net.Uri

import java.net.MalformedURLException
import java.net.URL
import java.util.Collections
import java.util.regex.Pattern

// uri: scheme://path[/][?query]


object UriUtils {
  val instance get() = this

  /**
   * Wraps the integer kind computed by getFileType in FileKind.
   */
  fun getType(uri: String?) = FileKind(getFileType(uri))

  fun getName(uri: String?) = getFileName(uri)

  fun isUnderBase(baseUri: String, uri: String): Boolean {
    var baseStripped = stripQuery(baseUri)!!
    // drop everything from the second '-' of the scheme up to the ':'
    val baseColon = baseStripped.indexOf(':')
    var schemeStr = baseStripped.substring(0, baseColon)
    // Index of the second '-', or -1 when the scheme has fewer than two.
    var index = schemeStr.indexOf('-').let { first ->
      if (first == -1) first else schemeStr.indexOf('-', first+1)
    }
    if (index != -1) {
      baseStripped = schemeStr.substring(0, index) + baseStripped.substring(baseColon)
    }

    val uriColon = uri.indexOf(':')
    schemeStr = uri.substring(0, uriColon)
    index = schemeStr.indexOf('-').let { first ->
      if (first == -1) first else schemeStr.indexOf('-', first+1)
    }

    val uriStripped =
      if (index == -1) uri
      else schemeStr.substring(0, index) + uri.substring(uriColon)

    return uriStripped.startsWith(baseStripped)
  }

  /**
   * Decoding before encoding makes raw and already-encoded segments converge, so "a b" and "a%20b"
   * both become "a%20b" instead of the latter turning into "a%2520b". A trailing slash survives
   * through the empty last segment, while a '?' inside a segment is encoded along with it.
   */
  fun canonicalize(uri: String): String {
    val scheme = getScheme(uri)
    val segments = splitPathSegments(uri)
    val encoder: (String) -> String = { Uri.encode(Uri.decode(it)) }

    var builder = "$scheme://"

    segments.forEachIndexed { index, seg ->
      if (index == 0) {
        builder += encoder(seg)
        return@forEachIndexed
      }
      builder += "/" + encoder(seg)
    }
    return builder
  }

  fun fromUrl(url: URL): String {
    // Query and fragment are not included.
    val scheme = url.protocol
    val ssp = url.authority

    val builder = StringBuilder(200).apply {
      append(scheme).append(":/")
      if (scheme == "file") {
        append('/')
      }
      if (ssp != null && ssp.isNotEmpty()) {
        append('/').append(Uri.encode(ssp))
      }

      val path: String? = url.path
      if (path == null || path.isEmpty()) {
        append('/')
      } else {
        val segs = path.split("/")
        // With no authority at all, an absolute path gets one more '/' ahead of its encoded
        // segments.
        val notSlash = ssp == null && path.startsWith('/')

        var encodedPath = ""
        if (notSlash) {
          append('/')
        }
        segs.forEach { encodedPath += if (it.isEmpty()) "" else "/"+Uri.encode(it) }
        append(encodedPath)

        if (path.endsWith('/')) {
          append('/')
        }
      }
    }

    return builder.toString()
  }



  /**
   * Sends the decoded path through java.net.URL under a temporary http scheme so that fromUrl
   * re-encodes it. It then reads the decoded path back and rebuilds it under the original scheme
   * without encoding again. The URL constructor can throw MalformedURLException, and the !! on
   * getScheme requires a ':' in the input.
   */
  @Throws(MalformedURLException::class)
  fun normalizeUrl(urlString: String): String {
    val urlStrScheme = getScheme(urlString)!!
    val filePath = getPath(urlString) ?: ""
    val trojanifiedUrl = buildUri(
        scheme = "http",
        pathAndLink = filePath
    )

    val dest = fromUrl(URL(trojanifiedUrl))

    val path =
      if (urlStrScheme == "file") "/" + getPath(dest)
      else getPath(dest)

    val url = buildUri(urlStrScheme, null, path ?: "", false)
    return url
  }


  fun buildUri(
    scheme: String,
    authorityAndQuery: String? = null,
    pathAndLink: String,
    doEncode: Boolean = true
  ): String {
    val markerIndex = pathAndLink.lastIndexOf('>')

    val (path, link, isSoftlink) =
      if (markerIndex == -1) {
        Triple(pathAndLink, null, false)
      } else {
        Triple(
          pathAndLink.substring(0, markerIndex-1),
          pathAndLink.substring(markerIndex+1),
          pathAndLink[markerIndex-1] == '-',
        )
      }

    val segments = path.split("/")
    // Capacity guess only: 20% headroom for percent-encoding plus the scheme and a few separators.
    val uriLength = (path.length * 1.2).toInt() + scheme.length + 10
    val builder = StringBuilder(uriLength).apply {
      append(scheme).append(":/")

      if (path.startsWith('/')) {
        append('/')
      }

      if (authorityAndQuery != null) {
        append(authorityAndQuery)
      }

      var encodedPath = ""
      // Empty segments are skipped, so leading and doubled slashes are not repeated here; the
      // leading slash is added above and the trailing one below.
      segments.forEach { seg -> if (!seg.isEmpty()) encodedPath += "/"+if (doEncode) Uri.encode(seg) else seg}
      append(encodedPath)

      if (path.endsWith('/')) {
        append('/')
      }

      if (link != null) {
        if (isSoftlink) {
          append("?softlink=").append(Uri.encode(link))
        } else {
          append("?hardlink=").append(Uri.encode(link))
        }
      }
    }

    return builder.toString()
  }

  // Return everything before the query portion of an uri.
  fun stripQuery(uri: String?): String? {
    if (uri == null) {
      return null
    }

    // Only a slash at or after the second '/' of "://" can begin the segment holding the query;
    // without a ':' this position is 1.
    val pathStart = uri.indexOf(':') + 2
    var queryStart = uri.lastIndexOf('/')

    if (queryStart == uri.length - 1) {
      // 'container/' case: look for the query before the trailing slash
      queryStart = uri.lastIndexOf('/', uri.length-2)

      if (queryStart >= pathStart) {
        val queryStart = uri.indexOf('?', queryStart)

        if (queryStart != -1) {
          return uri.substring(0, queryStart) + '/'
        }
      }
    } else if (queryStart >= pathStart) {
      queryStart = uri.indexOf('?', queryStart)
      if (queryStart != -1) {
        return uri.substring(0, queryStart)
      }
    }

    return uri
  }

  /**
   * Only the presence of the key counts, whatever its value; a null URI or one without a query
   * gives false.
   */
  fun hasSearch(uri: String?): Boolean {
    return getQueryParams(uri)?.containsKey("search") ?: false
  }

  fun hasLabel(uri: String?): Boolean {
    return getQueryParams(uri)?.containsKey("label") ?: false
  }

  /**
   * Returns the lowercased text after the last '.' of the last segment, e.g. "dir/Photo.JPG" gives
   * "jpg"; a trailing slash or a name without a dot gives "" rather than null.
   */
  fun getExtension(path: String): String? {
    if (path.endsWith("/")) {
      return ""
    }
    val slashPos = path.lastIndexOf('/')
    val fileName = if (slashPos < 0) path else path.substring(slashPos + 1)
    val dotPos = fileName.lastIndexOf('.')
    if (dotPos < 0) {
      return ""
    }
    val sub = fileName.substring(dotPos + 1)
    return sub.lowercase()
  }

  fun getFileType(uri: String?): Int {
    if (uri == null) {
      return FileTypes.instance.none()
    }
    // The name ends before a query that follows the last slash.
    val lastSlash = uri.lastIndexOf('/')
    val slashOrQuery = uri.indexOf('?', lastSlash)
    var right = if (slashOrQuery == -1) uri.length else slashOrQuery

    // Assume a trailing slash means directory.
    if (uri[right-1] == '/') {
      return FileTypes.instance.directory()
    }

    // The search starts left of right, so dots in the query are ignored; a dot at -1 or left of
    // the last slash belongs to no extension.
    val dot = uri.lastIndexOf('.', right-1)

    // No extension in the last segment: a plain file.
    if (lastSlash > dot) {
      return FileTypes.instance.file()
    }

    val ext = uri.substring(dot+1, right)

    val archiveExts = getArchiveExtensions()
    if (archiveExts.contains(ext.lowercase())) {
      return FileTypes.instance.archive()
    }

    return FileTypes.instance.file()
  }

  fun getArchiveExtensions() = archiveExtensions

  /**
   * Entries are lowercase, matching the lowercased extensions callers look up.
   */
  private val archiveExtensions = hashSetOf("zip", "apk", "jar", "kmz", "tar", "epub", "cbz").let {
    Collections.unmodifiableSet(it)
  }

  // Returns the scheme of a URI. e.g. http://example.com -> "http"
  fun getScheme(uri: String?): String? {
    if (uri == null || uri.isEmpty()) {
      return null
    }
    val endIndex = uri.indexOf(':')
    if (endIndex < 0) {
      return null
    }
    return uri.substring(0, endIndex)
  }

  // Return the first path segment or null if the path is empty.
  fun getFirstPathSegment(uri: String?): String? {
    if (uri == null) {
      return null
    }
    val path = splitPathSegments(uri)[0]
    val pathLen = path.length
    if (pathLen == 0) return null
    // A trailing '*' marks an archive root and is removed.
    val isContainer = path[pathLen-1] == '*'
    val len = if (isContainer) pathLen - 1 else pathLen
    val segLen = path.substring(0, len)
    return Uri.decode(segLen)
  }

  fun getPath(uri: String?): String? {
    if (uri == null) {
      return null
    }
    val segments: List<String> = splitPathSegments(uri)
    if (segments.size == 1 && segments[0].isEmpty()) {
      return "/"
    }

    val decoder: (it: String) -> String = { Uri.decode(it) }
    var path = ""

    segments.forEachIndexed { index, seg ->
      if (index == 0) {
        path += decoder(seg)
        return@forEachIndexed
      }
      path += "/" + decoder(seg)
    }
    return path
  }

  fun getFileName(uri: String?): String? {
    if (uri == null) {
      return null
    }
    val segments: List<String> = splitPathSegments(uri)
    val length = segments.size
    // Special-case authority only (empty path) to mean file-name '/'
    val index = if (length == 1) 0 else {
      val last = segments[length-1]
      if (last.isEmpty() || last[0] == '?') length -2 else length -1
    }

    val segment1 = segments[index]
    val segLen = segment1.length

    // Put a slash as the file name for "/" to make a minimally
    // meaningful label for the URI.
    var rawName = if (segLen == 0) "/" else segment1

    if (segLen != 0) {
      // Strip asterisk at the end
      val ceil = segLen-1
      if (segment1[ceil] == '*') {
        rawName = segment1.substring(0, ceil)
      }
    }

    val importantQueryAt = rawName.indexOf('?')
    if (importantQueryAt != -1) {
      rawName = rawName.substring(0, importantQueryAt)
    }

    val name = Uri.decode(rawName)
    return name
  }

  fun getQueryParams(uri: String?): Map<String, String>? {
    if (uri == null) {
      return null
    }
    val importantSlashAt = uri.lastIndexOf('/')
    if (importantSlashAt == -1) {
      return null
    }

    val isContainer = importantSlashAt == uri.length - 1

    // Special case: if the uri ends with a slash, check for query properties before the slash
    val queryAt = if (!isContainer) {
      val questionMark = uri.indexOf('?', importantSlashAt)
      if (questionMark == -1) {
        return null
      }
      questionMark
    } else {
      // With no earlier slash, lastIndexOf returns -1 and indexOf then searches from the start of
      // the string.
      val questionMark = uri.indexOf('?', uri.lastIndexOf('/', importantSlashAt-1))
      if (questionMark == -1) {
        return null
      }
      questionMark
    }

    val paramSegments = Pattern.compile(Pattern.quote("&")).split(uri.substring(
      queryAt + 1,
      if (isContainer) importantSlashAt else uri.length
    ))

    val params = HashMap<String, String>(paramSegments.size)

      paramSegments.forEach { seg ->
        val labelEnd = seg.indexOf('=')

        if (labelEnd == -1) {
          val key = Uri.decode(seg)
          params.put(key, "true")
        } else {
          val key = seg.substring(0, labelEnd).let(Uri::decode)
          val value = seg.substring(labelEnd + 1).let(Uri::decode)
          params.put(key, value)
        }
      }

      return params
    }

  fun getDecodedPath(uri: String?): String? {
    if (uri == null) {
      return null
    }
    val segments: List<String> = splitPathSegments(uri)
    val decoder: (String) -> String = { Uri.decode(it) }
    var path = ""

    segments.forEachIndexed { index, seg ->
      if (index == 0) {
        path += decoder(seg)
        return@forEachIndexed
      }
      path += "/" + decoder(seg)
    }

    return path
  }


  /**
   * Parent path with an archive root stripped as well.
   */
  fun getParentDirectory(filePath: String?): String? {
    return getParentPath(filePath, true)
  }

  fun getParentPath(filePath: String?, stripArchiveRoot: Boolean): String? {
    if (filePath == null) {
      return null
    }
    // Remove trailing (tolerated) slash
    val filePathWithoutTrailing = if (filePath[filePath.length - 1] == '/') {
      filePath.substring(0, filePath.length - 1)
    } else {
      filePath
    }

    val index = filePathWithoutTrailing.lastIndexOf('/')
    if (index == -1) {
      return "list/"
    }

    // Below an archive root ('*' before the slash) the root itself may be stripped too
    val isContainer = index > 1 && filePathWithoutTrailing[index - 1] == '*'
    val isContainerAndRoot = isContainer && stripArchiveRoot
    val endIndex = index + if (isContainerAndRoot) -1 else 1

    return filePathWithoutTrailing.substring(0, endIndex)
  }

  // This returns substrings of the argument 'uri', without decoding.
  // start is the index of the scheme's ':'; segments begin three characters after it.
  fun splitPathSegments(
    uri: String,
    start: Int? = null
  ): List<String> {
    var i: Int = start ?: uri.indexOf(':') // chop off scheme

    val segments = arrayListOf<String>()
    var segmentStart: Int = ++i + 2

    val lastIndex = uri.length -1

    // Assume that there are no leading, doubled slashes: start from
    // segmentStart.
    if (segmentStart <= lastIndex) {
      i = segmentStart
      // The do-while visits every index from segmentStart through lastIndex exactly once, closing
      // a segment at each '/'.
      do {
        if (uri[i] == '/') {
          segments.add(uri.substring(segmentStart, i))
          segmentStart = i + 1
        }
      } while (i++ != lastIndex)
    }

    // A trailing slash ends the final segment and adds an empty one.
    if (uri[uri.length - 1] == '/') {
      if (segmentStart < uri.length - 1) {
        val beforeFinalSep = uri.length - 1
        val s = uri.substring(segmentStart, beforeFinalSep)
        segments.add(s)
      }
      segments.add("")
    } else if (segmentStart < uri.length) {
      segments.add(uri.substring(segmentStart, uri.length))
    }

    return segments
  }

  /**
   * Matches are counted without overlap because the search resumes after each match: "aaaa" with
   * "aa" gives 2; an empty string or substring gives 0.
   */
  fun countOccurrences(str: CharSequence, sub: CharSequence): Int {
    if (str.isEmpty() || sub.isEmpty()) return 0
    var count = 0
    var pos = str.toString().indexOf(sub.toString(), 0)
    while (pos != -1) {
      ++count
      pos = str.toString().indexOf(sub.toString(), pos + sub.length)
    }
    return count
  }


  fun getMediaType(uri: String): Int {
    val clean = stripQuery(uri)!!
    val slashIndex = clean.lastIndexOf('/')
    val dotIndex = clean.lastIndexOf('.')

    if (dotIndex < slashIndex) {
      return 0
    }

    return when (clean.substring(dotIndex).lowercase()) {
      ".jpeg", ".jpg", ".gif", ".png", ".bmp", ".webp" -> 1
      ".mp4", ".mpeg4", ".3gp", ".3gpp", ".webm", ".mkv", ".ts" -> 2
      ".apk" -> 3
      else -> 0
    }
  }




  fun appendQueryParam(
    uri: String,
    key: String,
    value: String? = "true"
  ): String {

    val lastSlash = uri.lastIndexOf('/')
    val isContainer = lastSlash == uri.length -1
    if (isContainer) {
      val priorSlash = uri.lastIndexOf('/', uri.length -2)
      val maybeQueryIndex = uri.indexOf('?', priorSlash)
      var qp =
        uri.substring(0, uri.length-1) +
        (if (maybeQueryIndex == -1) '?' else '&') +
        Uri.encode(key) +
        ( if (value == null) "=true" else "="+Uri.encode(value)) +
        '/'
      return qp
    }

    val maybeQueryIndex = uri.indexOf('?', lastSlash)
    var qp =
      uri.toString() +
      (if (maybeQueryIndex != -1) '&' else '?') +
      Uri.encode(key) +
      ( if (value == null) "=true" else "="+Uri.encode(value))

    return qp
  }
}
