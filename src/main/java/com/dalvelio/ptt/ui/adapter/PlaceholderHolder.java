/*
 * An empty holder type with no fields or behaviour.
 */
package com.dalvelio.ptt.ui.adapter;

class PlaceholderHolder {
}
