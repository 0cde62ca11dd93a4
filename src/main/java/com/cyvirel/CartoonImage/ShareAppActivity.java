/*
 * Declares an empty class with no members.
 */
package com.cyvirel.CartoonImage;

public class ShareAppActivity
{
}
