/*
 * Shows the splash screen through a retained fragment. Its view displays an SVG logo parsed from a
 * string resource and is tagged with the splash URI from the plugin manager. When the view is torn
 * down, the fragment releases the view's drawables and requests garbage collection before the
 * framework destroys the view.
 */
package com.uncopt.android.filebrowser

import android.graphics.Paint
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.larvalabs.svgandroid.SVGParser
import com.uncopt.android.releaseDrawables

class SplashFragment : Fragment() {
    private val viewTag: String
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with no parent; a null inflater throws here.
        val result = inflater?.inflate(R.layout.splash, null, false)!!
        val imageView = result.findViewById<View>(R.id.uncopt) as ImageView
        imageView.setImageDrawable(SVGParser.getSVGFromResource(resources, R.string.uncopt_llc)?.createPictureDrawable())
        // Any failure is swallowed, so the picture is still shown, just without the software
        // layer.
        try {
            // Software layer for the SVG picture, set through reflection
            View::class.java.getDeclaredMethod(
                "setLayerType",
                Int::class.javaPrimitiveType,
                Paint::class.java
            ).invoke(imageView, View.LAYER_TYPE_SOFTWARE, null)
        } catch (thr: Exception) {

        }
        result.setTag(viewTag)
        return result
    }

    override fun onDestroyView() {
        val view = view
        view?.apply {
            this.releaseDrawables()
        }
        System.gc()
        super.onDestroyView()
    }

    fun getViewTag(): String {
        return viewTag
    }

    init {
        // Retaining the instance keeps viewTag across configuration changes.
        setRetainInstance(true)
        viewTag = PluginManager.instance.getSplashUri()
    }
}
