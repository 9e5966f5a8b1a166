// Stand-in for Sun's old Project X parser (com.sun.xml.parser), which no registry serves:
// only the member this program calls.
package com.sun.xml.parser;

import java.io.IOException;
import java.net.URL;

import org.xml.sax.InputSource;

public class Resolver {

    public static InputSource createInputSource(URL url, boolean comprobarTipo) throws IOException {
        return new InputSource(url.toString());
    }
}
