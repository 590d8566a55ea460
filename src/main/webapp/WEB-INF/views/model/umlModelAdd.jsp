<%@ include file="../header.jspf" %>
<h1>Add a UML model</h1>
<%@ include file="umlModelForm.jspf" %>
</body>
</html>
