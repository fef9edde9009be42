package com.fenvarix.hellogorgeous.imagegallery;

/** Loads image URLs into image views off the main thread. */
public class ImageLoader {
}
