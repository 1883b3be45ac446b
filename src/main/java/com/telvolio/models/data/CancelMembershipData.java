/*
 * An empty model class with no fields or methods, so it holds nothing.
 */
package com.telvolio.models.data;

public class CancelMembershipData {
}
