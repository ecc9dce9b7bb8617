/*
 * Declares an empty package-private class with no members.
 */
package com.oppo.upgrade.task;

class TaskPlaceholder {
}
