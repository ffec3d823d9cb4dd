/*
 * Fills in the word definition shared with WordDefinition when the HTTP request started by
 * WordDefinition.fetch finishes. A 2xx body is kept only if it passes the format check; any other
 * status, a failure or a cancellation stores the translated disconnection message instead. Every
 * path ends by clearing WordDefinition.pending, which is what lets drawDefinition show the result.
 */
package com.almera.infoscreen;

import com.badlogic.gdx.Net.HttpResponse;
import com.badlogic.gdx.Net.HttpResponseListener;
import com.badlogic.gdx.net.HttpStatus;
import com.almera.text.TranslationKey;
import com.almera.text.Translations;
import com.almera.util.MathUtil;

final class DefinitionListener implements HttpResponseListener {

  @Override
  public void handleHttpResponse(HttpResponse response) {
    HttpStatus status = response.getStatus();

    if (MathUtil.isInRange(status.getStatusCode(), 200, 299)) {
      WordDefinition.definition = response.getResultAsString();
    } else {
      WordDefinition.definition = Translations.translate(TranslationKey.DEFINITION_DISCONNECTION);
    }

    // The stored text must be non-null, within 1 to 5000 characters as MathUtil.isOutOfRange
    // judges it, and wrapped in braces, because drawDefinition strips two characters from each
    // end.
    if (WordDefinition.definition == null || 
      MathUtil.isOutOfRange(WordDefinition.definition.length(), 1, 5000) ||
      WordDefinition.definition.charAt(0) != '{' ||
      WordDefinition.definition.charAt(WordDefinition.definition.length()-1) != '}') {
      WordDefinition.definition = Translations.translate(TranslationKey.DEFINITION_DISCONNECTION);
    }

    // Cleared only after definition holds its final value, so drawDefinition never reads a
    // half-checked response.
    WordDefinition.pending = false;
  }


  @Override
  public void failed(Throwable t) {
    WordDefinition.definition = Translations.translate(TranslationKey.DEFINITION_DISCONNECTION);
    WordDefinition.pending = false;
  }


  @Override
  public void cancelled() {
    WordDefinition.definition = Translations.translate(TranslationKey.DEFINITION_DISCONNECTION);
    WordDefinition.pending = false;
  }

}
