// Stand-in for the store's in-app review client, under the name the review manager is built with.
package A2

typealias a_2 = playreview.ReviewClient
