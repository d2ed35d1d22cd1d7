/*
 * Callback that receives a single string result, held in ViewComponent.listener.
 */
package com.evrotia.gohua.defaulttheme.view;

interface ResultListener
{

  void onResult(String s);
}
