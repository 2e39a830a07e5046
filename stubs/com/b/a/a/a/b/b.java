// Stands in for Universal Image Loader's HashCodeFileNameGenerator under its shrunk name.
package com.b.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

public class b extends HashCodeFileNameGenerator {
}
