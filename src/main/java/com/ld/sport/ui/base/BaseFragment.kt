/*
 * A plain Fragment subclass with no added behavior, open for screens to extend.
 */
package com.ld.sport.ui.base

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment()
