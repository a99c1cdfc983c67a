/*
 * Declares a package-private class with no fields, methods or constructors.
 */
package com.dalvelio.ptt.ui.activity;

class CcpEventSwitchMap {

}
