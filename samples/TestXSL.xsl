<?xml version="1.0" encoding="UTF-8"?>
<!-- Shows the name and the action of a form -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform">
  <xsl:output method="text"/>
  <xsl:template match="form">
    <xsl:text>Form: </xsl:text><xsl:value-of select="@name"/>
    <xsl:text>, action: </xsl:text><xsl:value-of select="@action"/>
  </xsl:template>
</xsl:stylesheet>
