// Stand-in for the Facebook SDK's GraphResponse, because the Graph API can't be reached here
// (see GraphRequest): the caller reads only the answered JSON object.
package com.facebook;

public class GraphResponse {
}
