// Stands in for Universal Image Loader's QueueProcessingType under its shrunk name.
package com.b.a.b.a;

public enum g { FIFO, LIFO }
