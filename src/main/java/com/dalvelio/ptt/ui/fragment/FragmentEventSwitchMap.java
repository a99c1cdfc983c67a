/*
 * Empty package-private class with no members or behavior.
 */
package com.dalvelio.ptt.ui.fragment;

class FragmentEventSwitchMap
{
}
