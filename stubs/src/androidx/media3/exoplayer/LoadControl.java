/* Stand-in for part of AndroidX media3, which no registry here serves: only the members that this app calls. */
package androidx.media3.exoplayer;

/** Decides how much media a player buffers. */
public interface LoadControl {}
